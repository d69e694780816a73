/*
 * Mutable bean with ten fields: an integer id, start time, file name, backup MD5 and url as
 * strings, an integer duration, mop and sweep areas as floats, an integer map flag and a boolean
 * checked flag. Each accessor reads or writes exactly one field without validation, so null
 * strings and negative numbers pass through unchanged, and unset fields read as null, 0 or false.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class SweepRecord {

    private int machineCleanRecordId;
    private float mopArea;
    private String startTime;
    private String fileName;
    private int timeLong;
    /**
     * Kept only as text; nothing in this class computes or compares the digest.
     */
    private String backupMd5;
    /**
     * Stored as an int rather than a boolean, so any integer is accepted, not only 0 and 1.
     */
    private int isMap;
    private float sweepArea;
    private String url;
    /**
     * Uses boolean-style accessors, isChecked and setChecked, unlike the int-typed isMap, which
     * has getIsMap and setIsMap.
     */
    private boolean isChecked;
    public String getBackupMd5() {
        return backupMd5;
    }
    public String getFileName() {
        return fileName;
    }
    public int getIsMap() {
        return isMap;
    }
    public int getMachineCleanRecordId() {
        return machineCleanRecordId;
    }
    public float getMopArea() {
        return mopArea;
    }
    public String getStartTime() {
        return startTime;
    }
    public float getSweepArea() {
        return sweepArea;
    }
    public int getTimeLong() {
        return timeLong;
    }
    public String getUrl() {
        return url;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setBackupMd5(String backupMd5) {
        this.backupMd5 = backupMd5;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsMap(int isMap) {
        this.isMap = isMap;
    }

    public void setMachineCleanRecordId(int machineCleanRecordId) {
        this.machineCleanRecordId = machineCleanRecordId;
    }

    public void setMopArea(float mopArea) {
        this.mopArea = mopArea;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSweepArea(float sweepArea) {
        this.sweepArea = sweepArea;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
