/*
 * Formats byte arrays as hex and builds MD5 hex digests on top of that formatting.
 */
package com.dalneno.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String toHexString(byte[] bytes, String separator, boolean uppercase) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (uppercase) {
                hex = hex.toUpperCase();
            }
            if (hex.length() == 1) {
                hexString.append("0");
            }
            // Each byte becomes two digits, with a leading zero when needed, and the separator
            // follows every byte including the last: {0x0A, 0xFF} with ":" in uppercase gives
            // "0A:FF:".
            hexString.append(hex).append(separator);
        }
        return hexString.toString();
    }

    public static String md5Hex(byte[] srcBytes, boolean uppercase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(srcBytes);
            return toHexString(digest.digest(), "", uppercase);
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
