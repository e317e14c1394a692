/*
 * Collects static helpers shared across the app. Images travel as Base64 strings of JPEG data at
 * quality 90. encrypt produces AES/CBC output with the IV placed in front of the cipher text. The
 * remaining helpers are thin wrappers over platform calls.
 */
package com.calvonix.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.calvonix.view.LoadingDialog;
import com.calvonix.view.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's helper: logging, screens, images, network state and the cipher of the ID and card
 * numbers sent to the real-name service.
 */
public final class AppUtil {

    public static void logInfo(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log.i is given a
        // non-null string.
        Log.i(tag, String.valueOf(msg));
    }

    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * Must be called on a thread with a Looper (the dialog holds a Handler).
     */
    public static LoadingDialog createLoadingDialog(Context context, String msg, ProgressListener listener) {
        LoadingDialog dialog = new LoadingDialog(context, listener);
        dialog.setMessage(msg);
        return dialog;
    }

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, and that case gives
        // false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The compression is lossy, so a round trip through base64ToBitmap does not return
        // identical pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // java.util.Base64's basic encoder adds no line breaks.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    public static Bitmap base64ToBitmap(String base64) {
        // decode throws IllegalArgumentException on invalid Base64, and decodeByteArray returns
        // null when the bytes are not an image.
        byte[] bytes = Base64.getDecoder().decode(base64);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the display metrics in pixels for the context's resources.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * AES/CBC with the 16-character key; the result is Base64 of a random 16-byte IV followed by the
     * cipher text. The real-name service decrypts it with the same key.
     */
    public static String encrypt(String plain, String key16) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV for each call, so the same plain text encrypts to a different
            // string every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 bytes must number exactly 16, 24 or 32; anything else, including 16
            // characters that are not all ASCII, throws InvalidKeyException, which is rethrown
            // below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] text = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // With PKCS5 padding, 18 bytes of plain text become 32 cipher bytes; adding the
            // 16-byte IV makes out 48 bytes, which encode to 64 Base64 characters.
            byte[] out = new byte[16 + text.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(text, 0, out, 16, text.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            // Crypto failures are turned into an unchecked exception, so callers need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }
}
