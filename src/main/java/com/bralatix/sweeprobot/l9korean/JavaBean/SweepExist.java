/*
 * Mutable holder pairing a connection-exists flag (false by default) with an integer type code (0
 * by default); the accessors read and write the fields directly.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class SweepExist {


    private boolean isExistConnect;

    private int type;

    public int getType() {
        return type;
    }
    public boolean isExistConnect() {
        return isExistConnect;
    }
    public void setExistConnect(boolean existConnect) {
        isExistConnect = existConnect;
    }
    public void setType(int type) {
        this.type = type;
    }
}
