/*
 * Converts JPEG bytes to a Bitmap and back, and rotates bitmaps; none of these methods recycles
 * the bitmap it is given.
 */
package com.zaltevio.face.utilities.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions for captured photos.
 */
public class ImageUtil {
    /**
     * The camera is not needed: the data is a complete JPEG.
     */
    public static Bitmap convertByteArrayToBitmap(byte[] jpeg, Camera camera) {
        // decodeByteArray returns null for data it cannot decode, so callers get null instead of
        // an exception.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap moves the rotated image into its new bounds, so rotating about the origin
        // is fine; e.g. 90 degrees turns a 640x480 bitmap into 480x640, and filter true smooths
        // angles that are not right angles.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] convertBitmapToJPEGByteArray(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality runs from 0 to 100; toByteArray returns a new copy of the compressed bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
