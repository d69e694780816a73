package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

public class ServerConfig {
    public static void saveServerUrls(String urlHttp, String urlSocket) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("server", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlHttp", urlHttp);
        editor.putString("urlSocket", urlSocket);
        editor.commit();
    }
}
