package com.bralatix.sweeprobot.l9korean.activity.base;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiConfig;

/**
 * Application级别的常量配置
 */
public final class AppConstants {

    public static int retryCount = 10;

    /**
     * 协议
     */
    public static class ProtocolUrls{
        /**
         * Both URLs are fixed once, when the class is first loaded, from whatever
         * ApiConfig.baseUrl holds at that moment (the saved server, if any, with the language path).
         */
        public static final String userProtocolUrl = ApiConfig.baseUrl + "getUserProtocol";
        public static final String userPrivacyProtocolUrl = ApiConfig.baseUrl
                + "getUserPrivacyProtocol";
    }

}
