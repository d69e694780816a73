/*
 * Stands in for the account server's side of the app's ciphers: the same scheme as the app's
 * util.AesUtil and util.PasswordHasher. Keys and IVs are 16-character UTF-8 strings; with an IV the
 * cipher is AES/CBC/PKCS5Padding, with a key only AES/ECB/PKCS5Padding; Base64 is standard without
 * line breaks. Passwords arrive as md5hex(md5hex(pwd)) and are stored in that form.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    static final String GLOBAL_KEY = "SweepRobotAesKey";
    static final String GLOBAL_IV = "SweepRobotAesIv0";
    /** The key RobotCommands uses for the socket data maps. */
    static final String SOCKET_KEY = "AES_KEY_16_BYTES";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ123456789";

    private Crypto() {
    }

    static String encrypt(String plain, String key, String iv) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key, iv));
    }

    /** Returns null when the text is not cipher text of this key. */
    static String decrypt(String base64, String key, String iv) {
        try {
            byte[] plain = run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(base64.trim().replace(' ', '+')), key, iv);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String encryptGlobal(String plain) {
        return encrypt(plain, GLOBAL_KEY, GLOBAL_IV);
    }

    static String decryptGlobal(String base64) {
        return decrypt(base64, GLOBAL_KEY, GLOBAL_IV);
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A fresh 16-character key or IV from [A-Z1-9], as handed out at login. */
    static String randomKey() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static byte[] run(int mode, byte[] input, String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher;
            if (iv == null) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(mode, keySpec);
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            }
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES failed", e);
        }
    }
}
