/*
 * As a Thread, decodes and crops a capture for ToCapturePhotoByCustomCameraActivity, reaching the
 * activity through the PictureCallback it was built with. It replaces the activity's fileTimeName
 * with what AppUtil.bitmapToBase64 returns for the crop, and ConfirmPhotoClickListener later
 * returns that value as the result extra.
 */
package com.calvonix.activity.open;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvonix.camera.AppUtil;

/**
 * Center-crops the captured JPEG to cropPoint, passes the crop to AppUtil.bitmapToBase64, and then
 * clears backEnabled.
 */
final class PhotoCropThread extends Thread {
    private byte[] jpegData;
    private ToCapturePhotoByCustomCameraActivity.PictureCallback photoCallback;

    PhotoCropThread(ToCapturePhotoByCustomCameraActivity.PictureCallback pictureCallback, byte[] bArr) {
        this.photoCallback = pictureCallback;
        this.jpegData = bArr;
    }

    @Override
    public final void run() {
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length);
        // The offsets center the crop. For example, a 1280x960 image with cropPoint 1000x600 gives
        // x 640-500=140 and y 480-300=180.
        int width = (decodeByteArray.getWidth() / 2) - (this.photoCallback.activity.cropPoint.x / 2);
        int height = (decodeByteArray.getHeight() / 2) - (this.photoCallback.activity.cropPoint.y / 2);
        AppUtil.logInfo("加入灰型框后的--->", "rotaBitmap.getWidth() = " + decodeByteArray.getWidth() + " rotaBitmap.getHeight() = " + decodeByteArray.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(decodeByteArray, width, height, this.photoCallback.activity.cropPoint.x, this.photoCallback.activity.cropPoint.y);
        try {
            // On exception fileTimeName is cleared, so ConfirmPhotoClickListener returns nothing;
            // backEnabled is still cleared below so that a retake is offered.
            this.photoCallback.activity.fileTimeName = AppUtil.bitmapToBase64(createBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            this.photoCallback.activity.fileTimeName = null;
        }
        // Both bitmaps are recycled once the crop has been converted, which frees their pixel
        // memory before the next capture.
        if (!decodeByteArray.isRecycled()) {
            decodeByteArray.recycle();
        }
        if (!createBitmap.isRecycled()) {
            createBitmap.recycle();
        }
        // Cleared last, so CancelPhotoClickListener and ConfirmPhotoClickListener act only once
        // fileTimeName holds its final value.
        this.photoCallback.activity.backEnabled = false;
    }
}
