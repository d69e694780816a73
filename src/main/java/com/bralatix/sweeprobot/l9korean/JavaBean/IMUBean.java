/*
 * Holds one String field, ImuCali, exposed through a plain getter and setter.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class IMUBean {

    private String ImuCali;

    public String getImuCali() {
        return ImuCali;
    }

    public void setImuCali(String imuCali) {
        ImuCali = imuCali;
    }
}
