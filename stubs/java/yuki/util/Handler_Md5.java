/*
 * Stand-in for the Yuki library, which no package registry serves.
 */
package yuki.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Handler_Md5 {

    private Handler_Md5() {
    }

    /** The lower-case hex MD5 of first and second joined. */
    public static String getMD5String(String first, String second) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((first + second).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
