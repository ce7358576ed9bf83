/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest as 64 lowercase hex
 * characters.
 */
package com.talvabex.shared.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String hashSHA256(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes("UTF8"));
            byte[] digest = md.digest();
            return hex(digest);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException("hashing failed", e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder r = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking drops sign extension: byte 0xAB is -85, and -85 >> 4 is -6; & 0xf gives 10
            // ('a'), then the low nibble 11 gives 'b'.
            r.append(hexDigits[(b >> 4) & 0xf]);
            r.append(hexDigits[b & 0xf]);
        }
        return r.toString();
    }
}
