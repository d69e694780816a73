/*
 * Mutable holder for eight version and Wi-Fi fields: an integer software version, a string
 * firmware version, an AP id and IP, and a station id, IP, MAC and integer signal. Each getter and
 * setter touches exactly one field with no parsing or validation, so addresses stay raw strings
 * and unset fields read as null or 0.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class SweepWiFiData {

    /**
     * 软件版本
     */
    private int compileVer;
    /**
     * MCU 固件版本
     */
    private String mcuVer;
    /**
     * WiFi 站点ID
     */
    private String apId;
    /**
     *WiFi 站点IP
     */
    private String apIp;
    /**
     * WiFi 路由器ID
     */
    private String staId;
    /**
     * WiFi 路由器IP
     */
    private String staIp;
    /**
     * WiFi 路由器MAC
     */
    private String staMac;
    /**
     * WiFi 路由器信号
     */
    private int staSignal;

    public String getApId() {
        return apId;
    }

    public String getApIp() {
        return apIp;
    }

    public int getCompileVer() {
        return compileVer;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public String getStaId() {
        return staId;
    }

    public String getStaIp() {
        return staIp;
    }

    public String getStaMac() {
        return staMac;
    }

    public int getStaSignal() {
        return staSignal;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setApIp(String apIp) {
        this.apIp = apIp;
    }

    /**
     * The software version is numeric here while the firmware version is a string, so the two
     * cannot be compared directly.
     */
    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public void setStaIp(String staIp) {
        this.staIp = staIp;
    }

    /**
     * Stored verbatim; the MAC text is neither checked nor normalised.
     */
    public void setStaMac(String staMac) {
        this.staMac = staMac;
    }

    /**
     * Accepts any int, including negatives; no range is enforced.
     */
    public void setStaSignal(int staSignal) {
        this.staSignal = staSignal;
    }
}
