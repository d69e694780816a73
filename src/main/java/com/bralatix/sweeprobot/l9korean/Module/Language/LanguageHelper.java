/*
 * Keeps the chosen language index in a private preferences file named "language" and turns that
 * index into a path suffix added to ApiConfig.baseUrl. The preferences object is fetched lazily
 * from the application instance and cached in a static field shared by all callers, and each
 * public method initialises it first.
 */
package com.bralatix.sweeprobot.l9korean.Module.Language;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiConfig;
import com.bralatix.sweeprobot.l9korean.R;

public class LanguageHelper {

    private static SharedPreferences preferences;

    public static void saveLanguage(int type) {
        initPreferences();
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("language", type);
        // commit writes synchronously, so the value is stored before the caller kills the process.
        editor.commit();
    }

    private static void initPreferences() {
        if (preferences == null) {
            preferences = MyApplication.getInstance().getSharedPreferences("language", Context.MODE_PRIVATE);
        }
    }

    public static int getLanguage() {
        initPreferences();
        if (preferences == null) {
            return 3;
        }
        return preferences.getInt("language", 3);
    }

    /**
     * Appends to whatever baseUrl holds, so a second call adds a second suffix. Index 0 reads its
     * suffix from a string resource, which Android resolves for the current locale; indexes
     * outside 0 to 3 leave the URL as it is.
     */
    public static void updateBaseUrl() {
        switch (getLanguage()) {
            case 0:
                ApiConfig.baseUrl = ApiConfig.baseUrl + MyApplication.getInstance().getResources().getText(R.string.network_url);
                break;
            case 1:
                ApiConfig.baseUrl = ApiConfig.baseUrl + "cn/";
                break;
            case 2:
                ApiConfig.baseUrl = ApiConfig.baseUrl + "en/";
                break;
            case 3:
                ApiConfig.baseUrl = ApiConfig.baseUrl + "ko/";
                break;
        }
    }


}
