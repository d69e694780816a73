package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

public class ApiConfig {
    /**
     * baseUrl is built from host once, when the class loads, so reassigning host later leaves
     * baseUrl unchanged.
     */
    public static String host = "api.service.example";
    public static String baseUrl = "https://" + host + "/api/";
    /** Base of app (APK) downloads. util.ServerConfig replaces all three with the saved server. */
    public static String fileUrl = "https://files.example/clean-appFile/";
}
