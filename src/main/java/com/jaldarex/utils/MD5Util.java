/*
 * Hashes text with MD5 and writes the digest as a hex string.
 */
package com.jaldarex.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public static String stringToMD5(String string) {
        try {
            // Every Java platform must support both MD5 and UTF-8, so the catches below only
            // rethrow as unchecked errors.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask drops sign extension: byte 0xA7 (-89) shifted right by 4 is 0xFFFFFFFA,
                // masked to 0xA, giving 'a', then 0xA7 & 0x0f gives '7'.
                hex.append(HEX[(b >> 4) & 0x0f]);
                hex.append(HEX[b & 0x0f]);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
