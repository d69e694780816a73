package com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect;

import java.util.List;

/**
 * One UDP reply from the robot, filled by Gson: cmd names the command answered and result is "ok"
 * on success. timeOut is set locally when no reply came.
 */
public class SocketUdpResponse {

    private String cmd;
    private String result;
    private String sn;
    /**
     * Named like the JSON key so Gson fills it without an annotation; null when the reply has no
     * list.
     */
    private List<String> wifi_list;
    /**
     * Never in the JSON, so Gson leaves it false.
     */
    private boolean timeOut;

    public String getCmd() {
        return cmd;
    }

    public String getResult() {
        return result;
    }

    public String getSn() {
        return sn;
    }

    public List<String> getWifi_list() {
        return wifi_list;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
