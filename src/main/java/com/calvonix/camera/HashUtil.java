/*
 * Computes the SHA-512 digest of a string's UTF-8 bytes and returns it as 128 lowercase hex
 * characters. sha512Hex encodes the text, and digestToHex hashes and formats it.
 */
package com.calvonix.camera;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class HashUtil {
    private static final char HEX_DIGITS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String sha512Hex(String message) {
        String mm = "";
        try {
            mm = digestToHex(message.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mm;  // 返回SHA512摘要的16进制字符串
    }

    private static String digestToHex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.update(data);
            data = digest.digest();
            char[] chars = new char[128];
            int i = 0;
            for (int j = 0; j < 64; j++) {
                // SHA-512 yields 64 bytes, and each becomes two hex digits. The mask after the
                // shift keeps sign-extended negative bytes in range: byte 0xA3 (-93) gives 'a'
                // then '3'.
                int value = data[j];
                chars[i++] = HEX_DIGITS[(value >>> 4) & 0x0f];
                chars[i++] = HEX_DIGITS[value & 0x0f];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
