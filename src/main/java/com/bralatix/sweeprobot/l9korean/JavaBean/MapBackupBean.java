/*
 * Carries a map backup's md5 string, download URL and isMap flag as plain fields; callers should
 * check isMap before relying on the other two.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class MapBackupBean {

    private String backupMd5;   //地图的md5
    private String url;         //地图的下载地址
    private int isMap;          //当前是否获取到地图 1表示此用户有地图和url 0表示没有地图

    public String getBackupMd5() {
        return backupMd5;
    }

    public int getIsMap() {
        return isMap;
    }

    public String getUrl() {
        return url;
    }

    public void setBackupMd5(String backupMd5) {
        this.backupMd5 = backupMd5;
    }

    public void setIsMap(int isMap) {
        this.isMap = isMap;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
