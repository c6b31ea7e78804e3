package app.base.core.module.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs report payloads: the MD5 of the text as lowercase hex.
 */
public class SignUtils {

    public static String sign(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
