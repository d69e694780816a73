package com.bralatix.sweeprobot.l9korean.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES shared by the app and its server. Keys and IVs are 16-character strings used as UTF-8 bytes,
 * cipher text is standard Base64 without line breaks.
 * - With an IV: AES/CBC/PKCS5Padding (the global key and IV, or the user's key and IV from login).
 * - With a key only (the socket key that RobotCommands passes): AES/ECB/PKCS5Padding.
 */
public class AesUtil {
    /**
     * The key and the IV are both 16 ASCII characters, so 16 bytes each: that means AES-128 and a
     * full CBC block. Another byte length makes init fail in run.
     */
    public static final String GLOBAL_KEY = "SweepRobotAesKey";
    public static final String GLOBAL_IV = "SweepRobotAesIv0";

    /** Encrypts with the global key and IV (request tokens and parameters). */
    public static String encrypt(String data) {
        return encrypt(data, GLOBAL_KEY, GLOBAL_IV);
    }

    /** The user id as the server expects it: encrypted with the global key and IV. */
    public static String encryptUserId(String userId) {
        return encrypt(userId);
    }

    public static String encrypt(String data, String key, String iv) {
        // PKCS5 always adds padding. For example, 5 bytes of data become 16 bytes of cipher text
        // (24 Base64 characters), and exactly 16 bytes become 32.
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key, iv), Base64.NO_WRAP);
    }

    public static String encryptWithIv(String data, String key, String iv) {
        return encrypt(data, key, iv);
    }

    public static String encrypt(String data, String key) {
        // A null IV selects ECB mode in run.
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key, null), Base64.NO_WRAP);
    }

    /** Decrypts what the server encrypted with the global key and IV (the login token). */
    public static String decrypt(String data) {
        // Wrong input Base64 or a wrong key ends in an exception, not a null result. This only
        // decrypts with the global key and IV.
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), GLOBAL_KEY, GLOBAL_IV), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input, String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher;
            // A non-null IV means CBC mode.
            if (iv == null) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(mode, keySpec);
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            }
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Every checked crypto failure becomes one unchecked exception that keeps the cause.
            throw new IllegalStateException("AES failed", e);
        }
    }
}
