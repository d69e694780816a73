/*
 * Plain holder for four int counters, one each for main brush, side brush, filter and sensors,
 * read and written through matching getters and setters with no checks or range limits.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class ConsumableInfo {

    private int mainBrush,sideBrush,filter,sensors;

    public int getFilter() {
        return filter;
    }

    public int getMainBrush() {
        return mainBrush;
    }

    public int getSensors() {
        return sensors;
    }

    public int getSideBrush() {
        return sideBrush;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setMainBrush(int mainBrush) {
        this.mainBrush = mainBrush;
    }

    public void setSensors(int sensors) {
        this.sensors = sensors;
    }

    public void setSideBrush(int sideBrush) {
        this.sideBrush = sideBrush;
    }

}
