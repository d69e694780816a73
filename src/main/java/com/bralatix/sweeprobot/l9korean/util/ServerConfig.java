/*
 * Keeps the chosen HTTP and socket server addresses in the private server preferences and pushes
 * them into the static fields read by the HTTP and socket code. saveServerUrls stores and applies
 * a pair, then calls LanguageHelper.updateBaseUrl. loadServerUrls reapplies a saved pair.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageHelper;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiConfig;

public class ServerConfig {
    public static void saveServerUrls(String urlHttp, String urlSocket) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("server", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlHttp", urlHttp);
        editor.putString("urlSocket", urlSocket);
        editor.commit();
        applyServerUrls(urlHttp, urlSocket);
        LanguageHelper.updateBaseUrl();
    }

    /**
     * Called at start, before the language path is added to the base URL: a saved server replaces
     * the built-in one. Clients built earlier (Retrofit, open sockets) keep what they read.
     */
    public static void loadServerUrls() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("server", Context.MODE_PRIVATE);
        String urlHttp = preferences.getString("urlHttp", null);
        // Nothing is applied when no HTTP URL was saved, which leaves the built-in values. The
        // socket URL is read as stored and may be null.
        if (urlHttp != null) {
            applyServerUrls(urlHttp, preferences.getString("urlSocket", null));
        }
    }

    private static void applyServerUrls(String urlHttp, String urlSocket) {
        Uri uri = Uri.parse(urlHttp);
        ApiConfig.host = uri.getHost();
        ApiConfig.baseUrl = urlHttp;
        // fileUrl keeps only the scheme and authority (host and port) of urlHttp and drops its
        // path, while baseUrl keeps the whole URL.
        ApiConfig.fileUrl = uri.getScheme() + "://" + uri.getEncodedAuthority() + "/clean-appFile/";
        // The socket URL goes to both host and broadcastHost of the socket package's ServerConfig,
        // a different class with the same simple name.
        com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ServerConfig.host = urlSocket;
        com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ServerConfig.broadcastHost = urlSocket;
    }
}
