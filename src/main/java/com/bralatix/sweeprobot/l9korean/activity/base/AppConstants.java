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
         * ApiConfig.BASE_URL holds at that moment.
         */
        public static final String userProtocolUrl = ApiConfig.BASE_URL + "getUserProtocol";
        public static final String userPrivacyProtocolUrl = ApiConfig.BASE_URL
                + "getUserPrivacyProtocol";
    }

}
