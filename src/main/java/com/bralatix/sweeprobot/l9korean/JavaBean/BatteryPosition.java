/*
 * Carries an int pair and a float phi, and builds an android Point from the pair on demand, so
 * setPos must come before setPoint.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.graphics.Point;

public class BatteryPosition {

    private int[] pos;   //x,y
    private float phi;
    private Point point;

    public float getPhi() {
        return phi;
    }

    public Point getPoint() {
        return point;
    }

    public int[] getPos() {
        return pos;
    }

    public void setPhi(float phi) {
        this.phi = phi;
    }

    /**
     * Creates the Point once and then reuses it; if pos is null or shorter than two, the Point
     * keeps its previous or zero coordinates.
     */
    public void setPoint() {
        if (point == null)
            point = new Point();
        if (pos != null && pos.length >= 2)
            point.set(pos[0], pos[1]);
    }

    public void setPos(int[] pos) {
        this.pos = pos;
    }

}
