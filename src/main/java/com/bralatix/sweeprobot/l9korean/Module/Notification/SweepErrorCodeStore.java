/*
 * Keeps a table of error codes as JSON in a private SharedPreferences file and looks up the
 * message for a code in the app's chosen language. saveErrorCode writes the table and sets the
 * in-memory copy. getErrorCode reads and parses storage only while that copy is null, so later
 * reads come from memory. getErrorMessage searches the table entry by entry and picks one of the
 * entry's texts from LanguageHelper's setting.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepErrorCode;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageHelper;

import java.util.Locale;

public class SweepErrorCodeStore {

    /**
     * Opened lazily by ensurePreferences; its file name is the same string as the key prefix.
     */
    private static SharedPreferences preferences;
    private static String keyPrefix = "sweepErrorCode";
    /**
     * Parsed table shared by all callers. Once set, it is never reloaded from storage, only
     * replaced by saveErrorCode.
     */
    private static SweepErrorCode cachedErrorCode;

    public static SweepErrorCode getErrorCode() {
        if (cachedErrorCode == null) {
            ensurePreferences();
            if (preferences == null) {
                return null;
            }

            // The key is keyPrefix plus a fixed suffix, and saveErrorCode writes the same key, so
            // the two must change together.
            String errorCodeStr = preferences.getString(keyPrefix + "15", null);
            if (errorCodeStr != null) {
                Gson parser = new Gson();
                cachedErrorCode = parser.fromJson(errorCodeStr, SweepErrorCode.class);
            } else {
                // When nothing is stored, the cache stays null, so the next call reads storage
                // again.
                return null;
            }
        }
        return cachedErrorCode;
    }

    public static String getErrorMessage(int errorCode) {
        SweepErrorCode table = getErrorCode();
        if (table == null) {
            return null;
        }

        // The first entry with a matching code decides the result; a code missing from the table
        // gives null.
        for (SweepErrorCode.ErrorCode entry : table.getErrorCodeInfo()) {
            if (errorCode == entry.getCode()) {
                switch (LanguageHelper.getLanguage()) {
                    case 0: // 跟随系统
                        // Follows the device locale. Any language code containing "zh" gets
                        // getChMsg and every other language gets getEnMsg; for example, a default
                        // language of "ko" gets getEnMsg here.
                        Locale locale = Locale.getDefault();
                        String lang = locale.getLanguage();
                        if (lang.contains("zh")) {
                            return entry.getChMsg();
                        } else {
                            return entry.getEnMsg();
                        }

                    case 1:
                        return entry.getChMsg();

                    case 2:
                        return entry.getEnMsg();

                    case 3:
                        return entry.getKoMsg();

                    // An unknown setting leaves the switch and the loop goes on. Any later entry
                    // with the same code meets the same setting, so the method ends with null.
                    default:
                        break;
                    }
                }
        }
        return null;
    }

    private static void ensurePreferences() {
        if (preferences == null) {
            // Needs the application instance to exist already.
            preferences = MyApplication.getInstance().getSharedPreferences(keyPrefix, Context.MODE_PRIVATE);
        }
    }

    /**
     * A null table is ignored, so the old stored one is kept. The in-memory cache takes the new
     * table at once.
     */
    public static void saveErrorCode(SweepErrorCode errorCode) {
        ensurePreferences();
        if (preferences == null) {
            return;
        }
        if (errorCode == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        Gson parser = new Gson();
        String errorCodeStr = parser.toJson(errorCode);
        editor.putString(keyPrefix + "15", errorCodeStr);
        cachedErrorCode = errorCode;
        // commit writes on the calling thread, and its success flag is not checked. Because the
        // cache is already updated, this process sees the new table even if the write fails.
        editor.commit();
    }
}
