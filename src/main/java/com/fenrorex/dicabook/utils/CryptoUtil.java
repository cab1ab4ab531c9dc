/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or an empty string if MD5 is
 * unavailable.
 */
package com.fenrorex.dicabook.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Crypto Util -> hashing
 */
public class CryptoUtil {

    //	MD5 해시를 16진수 문자열로 return
    public final static String getMD5(String stringToHash) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(stringToHash.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0..255, and the loop pads each value
                // to two digits. For example, -1 gives "ff" and 10 gives "0a", so 16 digest bytes
                // yield 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
