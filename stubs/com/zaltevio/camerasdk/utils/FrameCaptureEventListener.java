/*
 * Stand-in for the camera library's frame capture listener: told of a captured frame, as a bitmap
 * or as raw data, with the two preview image views.
 */
package com.zaltevio.camerasdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zaltevio.camerasdk.CameraManager;

public interface FrameCaptureEventListener {
    boolean handleImageCallback(Bitmap bitmap, ImageView leftImageView, ImageView rightImageView);

    boolean handleImageCallback(byte[] data, CameraManager.CameraProxy camera, ImageView leftImageView, ImageView rightImageView);
}
