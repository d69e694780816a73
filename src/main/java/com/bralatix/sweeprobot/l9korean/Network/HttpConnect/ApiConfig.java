package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

public class ApiConfig {
    /**
     * baseUrl is built from host once, when the class loads, so reassigning host later leaves
     * baseUrl unchanged.
     */
    public static String host = "api.service.example";
    public static String baseUrl = "https://" + host + "/api/";
}
