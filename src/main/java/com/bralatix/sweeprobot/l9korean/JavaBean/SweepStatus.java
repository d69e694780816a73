package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.graphics.Point;

/**
 * Robot status (socket 20001). Position pos is [x, y] in map millimetres and phi is in
 * milliradians; point is only filled in when setPoint is called.
 */
public class SweepStatus {

    private String mode;
    private String subMode;
    private int elecReal;
    private int cleanTime;      // seconds
    private String cleanArea;
    private int windPower;      // 0 quiet, 1 auto, 2 strong
    private String workNoisy;
    private int[] errorState;
    private int led;
    private int vol;
    private int[] pos;   //x,y
    /**
     * Milliradians, e.g. 1571 is about a quarter turn (pi / 2).
     */
    private float phi;
    /**
     * Not serialized; it stays null until setPoint is called.
     */
    private transient Point point;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSubMode() {
        return subMode;
    }

    public int getElecReal() {
        return elecReal;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public String getCleanArea() {
        return cleanArea;
    }

    public int getWindPower() {
        return windPower;
    }

    public String getWorkNoisy() {
        return workNoisy;
    }

    public int[] getErrorState() {
        return errorState;
    }

    public int getLed() {
        return led;
    }

    public int getVol() {
        return vol;
    }

    public float getPhi() {
        return phi;
    }

    public void setPhi(float phi) {
        this.phi = phi;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Same as BatteryPosition.setPoint: reuses the Point and leaves it unchanged if pos is null or
     * shorter than two elements.
     */
    public void setPoint() {
        // The Point is created once and then reused, so anyone holding the returned Point sees
        // later positions.
        if (point == null)
            point = new Point();
        // Without a valid pos the point keeps its last value, or (0, 0) on the first call.
        if (pos != null && pos.length >= 2)
            point.set(pos[0], pos[1]);
    }
}
