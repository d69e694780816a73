/*
 * Reads and writes simple values in the private shared preferences file named extend. It also
 * keeps a small map from Wi-Fi SSID to password there, stored as one JSON string under wifi_hash.
 * Every write uses commit, which saves synchronously before returning.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

public class PreferenceUtil {
    private static SharedPreferences getExtendPrefs() {
        return MyApplication.getInstance().getSharedPreferences("extend", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getExtendPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return getExtendPrefs().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getExtendPrefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        // An unset key reads as 3, not 0.
        return getExtendPrefs().getInt(key, 3);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getExtendPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        return getExtendPrefs().getBoolean(key, false);
    }

    public static void putWifiEntry(String ssid, String password) {
        String json = getString("wifi_hash", "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Gson yields null for the empty default string, so a missing entry starts a new empty
        // map.
        HashMap<String, String> wifiMap = gson.fromJson(json, type);
        if (wifiMap == null) {
            wifiMap = new HashMap<>();
        }
        // 已满5个且ssid是新的时删掉迭代到的第一个，然后添加最新的
        if (wifiMap.size() == 5 && !wifiMap.containsKey(ssid)) {
            // With 5 entries and a new SSID, one key is dropped first so the map stays at 5.
            // HashMap iteration order is not insertion order, so the dropped entry need not be the
            // oldest. An SSID already present is simply overwritten.
            Iterator<String> iterator = wifiMap.keySet().iterator();
            String lastKey = "";
            if (iterator.hasNext()) {
                lastKey = iterator.next();
            }
            wifiMap.remove(lastKey);
        }
        wifiMap.put(ssid, password);
        PreferenceUtil.putString("wifi_hash", gson.toJson(wifiMap));
    }

    public static String getSavedWifiPassword(String ssid) {
        String json = getString("wifi_hash", "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> wifiMap = gson.fromJson(json, type);
        String password = "";
        if (wifiMap != null) {
            password = wifiMap.get(ssid);
        }
        // No saved JSON and an unknown SSID both give an empty string rather than null.
        if (password == null) return "";
        else return password;
    }
}
