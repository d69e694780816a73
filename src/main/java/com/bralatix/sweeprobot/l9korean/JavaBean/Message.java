package com.bralatix.sweeprobot.l9korean.JavaBean;

/**
 * Code part of a device notification; the code picks the text from the error-code table.
 */
public class Message {

    /**
     * Matched against the code of an entry in the error-code table to find the text to show.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
