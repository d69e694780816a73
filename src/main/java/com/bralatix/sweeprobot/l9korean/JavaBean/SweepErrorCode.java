package com.bralatix.sweeprobot.l9korean.JavaBean;

import java.util.List;

/**
 * Error-code table from the server: its version and one entry per code with the Chinese,
 * English and Korean texts.
 */
public class SweepErrorCode {

    private int intVersion;
    /**
     * Stays null unless the table data fills it.
     */
    private List<ErrorCode> errorCodeInfo;

    public int getIntVersion() {
        return intVersion;
    }

    public List<ErrorCode> getErrorCodeInfo() {
        return errorCodeInfo;
    }

    /**
     * One code with its three translations; code is the value that Message.getCode is matched
     * against.
     */
    public static class ErrorCode {

        private int code;
        private String chMsg, enMsg, koMsg;

        public int getCode() {
            return code;
        }

        public String getChMsg() {
            return chMsg;
        }

        public String getEnMsg() {
            return enMsg;
        }

        public String getKoMsg() {
            return koMsg;
        }
    }
}
