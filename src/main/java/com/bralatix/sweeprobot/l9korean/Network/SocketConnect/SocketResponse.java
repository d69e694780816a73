package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

/**
 * One message from a command socket, filled by Gson. data is the parsed JSON payload (map, list,
 * string...), handed to the RobotCommands parse helpers.
 */
public class SocketResponse {

    private int infoType;
    private String message;
    /**
     * Top-level sn; dInfo carries its own sn, and the two are read separately.
     */
    private String sn;
    private DInfo dInfo;
    /**
     * Typed Object, so Gson yields maps, lists, strings, booleans, and every number as a Double (3
     * reads back as 3.0).
     */
    private Object data;

    public int getInfoType() {
        return infoType;
    }

    public String getMessage() {
        return message;
    }

    public String getSn() {
        return sn;
    }

    public DInfo getdInfo() {
        return dInfo;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SocketResponse{infoType=" + infoType + ", message='" + message + "', sn='" + sn
                + "', dInfo=" + dInfo + ", data=" + data + "}";
    }

    /**
     * Sender information; sn is the robot the message is about.
     */
    public static class DInfo {
        private String sn;

        public String getSn() {
            return sn;
        }

        @Override
        public String toString() {
            return "{sn='" + sn + "'}";
        }
    }
}
