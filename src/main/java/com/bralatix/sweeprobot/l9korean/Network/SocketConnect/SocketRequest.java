/*
 * Holds one socket request: a connection type, an info type and an untyped data payload. It also
 * holds a DInfo that is stamped at construction with the time and the user id. Only the three
 * top-level fields have getters here.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

public class SocketRequest {

    private int connectionType;
    private Object data;
    private int infoType;
    private DInfo dInfo = new DInfo();

    public SocketRequest() {
        // ts is System.currentTimeMillis written as a decimal string. The user id is read once, so
        // later changes to the user data are not reflected.
        this.dInfo.setTs(String.valueOf(System.currentTimeMillis()));
        this.dInfo.setUserId(MyApplication.getInstance().getUserData().getUserId());
    }

    public int getConnectionType() {
        return connectionType;
    }

    public Object getData() {
        return data;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * DInfo is a non-static inner class, so each instance is tied to its enclosing request.
     */
    class DInfo {

        private String ts;

        private String userId;

        public String getTs() {
            return ts;
        }

        public String getUserId() {
            return userId;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    class Extend {
        private String taskid;

        private String usid;

        public String getTaskid() {
            return taskid;
        }

        public String getUsid() {
            return usid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public void setUsid(String usid) {
            this.usid = usid;
        }
    }
}
