/*
 * Plain holder for one update record: a version as a dotted string and as an integer, a
 * description, a download url, a check code, a status, a current version string and an app name,
 * each with a getter and setter and no checks.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

/**
 * Uses the implicit no-arg constructor, so strings start as null and ints as 0 until the setters
 * fill them.
 */
public class VersionUpdata {
    private String versionCode; //update version number, such as 0.1.1
    private int intVersionCode; //integer version number, such as 11
    private String description; //update description
    private String url; //update address
    private String checkCode; //file checkCode
    /**
     * Set and read as-is, and nothing here limits its range.
     */
    private int status;
    /**
     * Held apart from versionCode, and nothing here compares the two.
     */
    private String nowVersionCode;
    private String appName;

    public String getAppName() {
        return appName;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getDescription() {
        return description;
    }

    public int getIntVersionCode() {
        return intVersionCode;
    }

    public String getNowVersionCode() {
        return nowVersionCode;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntVersionCode(int intVersionCode) {
        this.intVersionCode = intVersionCode;
    }

    public void setNowVersionCode(String nowVersionCode) {
        this.nowVersionCode = nowVersionCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
