package com.calvonix.camera;

import java.util.Base64;

/**
 * Standard Base64 without line breaks.
 */
public final class Base642 {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
