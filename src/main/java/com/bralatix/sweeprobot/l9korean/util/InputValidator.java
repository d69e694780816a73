/*
 * Validates e-mail addresses, account and Wi-Fi passwords and user names. The Context variants
 * return false and toast a string resource naming why the input was refused, with one message for
 * empty input and another for a bad format. isValidPassword and isEmailValid only forward to
 * isPasswordValid and checkEmail.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;
import android.util.Patterns;

import com.bralatix.sweeprobot.l9korean.R;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed. The variants with a Context show the reason in a toast when the
 * input is refused.
 */
public class InputValidator {
    /** Account passwords: 6 to 16 letters, digits or symbols, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{6,16}");
    /** Wi-Fi (WPA) passwords: 8 to 63 printable characters. */
    private static final Pattern WIFI_PASSWORD = Pattern.compile("[\\x20-\\x7e]{8,63}");
    /**
     * Counted in UTF-16 chars of the untrimmed name, so a name of 21 characters is refused even
     * when some of them are spaces.
     */
    private static final int MAX_USERNAME_LENGTH = 20;

    private static boolean isEmail(String email) {
        // Null is refused here rather than being passed to the matcher, which would throw on it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        // Only ASCII 0x21 to 0x7e matches: "secret1" passes, "pass 12" fails on the space, "abc12"
        // is one character short, and any non-ASCII letter fails.
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidPassword(String password) {
        return isPasswordValid(password);
    }

    public static boolean checkEmail(Context context, String email) {
        if (email == null || email.isEmpty()) {
            ToastUtil.showToast(context, R.string.login_input_email);
            return false;
        }
        if (!isEmail(email)) {
            ToastUtil.showToast(context, R.string.login_input_email_error);
            return false;
        }
        return true;
    }

    public static boolean isEmailValid(Context context, String email) {
        return checkEmail(context, email);
    }

    public static boolean checkPassword(Context context, String password) {
        if (password == null || password.isEmpty()) {
            ToastUtil.showToast(context, R.string.login_input_password);
            return false;
        }
        if (!isPasswordValid(password)) {
            ToastUtil.showToast(context, R.string.login_input_password_format_error);
            return false;
        }
        return true;
    }

    /** Password of the robot's own Wi-Fi access point. */
    public static boolean checkWifiPassword(Context context, String password) {
        if (password == null || password.isEmpty()) {
            ToastUtil.showToast(context, R.string.login_input_password);
            return false;
        }
        // Unlike account passwords, a space (0x20) is allowed here; 7 characters are too few,
        // while 63 still pass.
        if (!WIFI_PASSWORD.matcher(password).matches()) {
            ToastUtil.showToast(context, R.string.login_input_password_format_error);
            return false;
        }
        return true;
    }

    public static boolean isUsernameValid(Context context, String name) {
        // Trimmed only for this check: a name made of spaces alone counts as empty.
        if (name == null || name.trim().isEmpty()) {
            ToastUtil.showToast(context, R.string.dialog_input_null);
            return false;
        }
        if (name.length() > MAX_USERNAME_LENGTH) {
            ToastUtil.showToast(context, R.string.dialog_input_name);
            return false;
        }
        return true;
    }
}
