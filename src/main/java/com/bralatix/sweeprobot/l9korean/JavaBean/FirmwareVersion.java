/*
 * Holds firmware status: an mcu string, a version string, an int flag telling whether an update
 * file exists, and int code and progress values. All accessors pass values straight through
 * without range checks, so progress is not clamped to any range here.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class FirmwareVersion {

    private String mcu;
    private int hasUpdateFile;
    private String version;
    private int code,progress;

    public int getCode() {
        return code;
    }

    public int getHasUpdateFile() {
        return hasUpdateFile;
    }

    public String getMcu() {
        return mcu;
    }

    public int getProgress() {
        return progress;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHasUpdateFile(int hasUpdateFile) {
        this.hasUpdateFile = hasUpdateFile;
    }

    public void setMcu(String mcu) {
        this.mcu = mcu;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
