/*
 * Holds four int cleaning totals (a count, mop area, sweep area and time) as plain fields with
 * pass-through getters and setters; units are not set here and no values are checked.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class StatisticalInfo {

    private int counts,mopArea,sweepArea,time;

    public int getCounts(){
        return counts;
    }

    public int getMopArea() {
        return mopArea;
    }

    public int getSweepArea() {
        return sweepArea;
    }

    public int getTime() {
        return time;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setMopArea(int mopArea) {
        this.mopArea = mopArea;
    }

    public void setSweepArea(int sweepArea) {
        this.sweepArea = sweepArea;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
