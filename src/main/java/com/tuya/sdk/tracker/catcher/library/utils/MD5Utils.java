/*
 * Hashes strings or bytes with MD5 and renders the 16-byte digest as 32 lowercase hex characters;
 * the md5AsBase64 methods return hex, not Base64.
 */
package com.tuya.sdk.tracker.catcher.library.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {

    private MD5Utils() {

    }

    public static String md5AsBase64(String str) {
        // getBytes uses the platform default charset, so the same text may hash differently where
        // defaults differ.
        return md5AsBase64(str.getBytes());
    }

    public static String md5AsBase64(byte[] data) {
        byte[] hash = computeMD5Hash(data);
        return bytesToHexString(hash);
    }

    public static byte[] computeMD5Hash(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return digest.digest(buffer);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null for null or empty input, which an MD5 digest never is.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps a signed byte into 0..255, so -1 becomes 255 and prints "ff", while 10
            // prints "a" and is padded to "0a".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
