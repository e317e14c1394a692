/*
 * As a Thread, decodes, crops, re-encodes as JPEG at quality 80 and saves a capture for
 * ToCapturePhotoByCustomCameraActivityNews, reaching the activity through the PictureCallback it
 * was built with. Its last step, clearing previewStarted, is the signal the upload and retake
 * buttons wait for.
 */
package com.calvonix.activity.open;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import com.calvonix.camera.AppUtil;

/**
 * Center-crops the captured JPEG to cropPoint, re-encodes it and saves it. It then clears
 * previewStarted so upload is allowed once a file is saved.
 */
final class JpegCompressThread extends Thread {
    private byte[] jpegData;
    private ToCapturePhotoByCustomCameraActivityNews.PictureCallback photoCallback;

    JpegCompressThread(ToCapturePhotoByCustomCameraActivityNews.PictureCallback pictureCallback, byte[] bArr) {
        this.photoCallback = pictureCallback;
        this.jpegData = bArr;
    }

    @Override
    public final void run() {
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length);
        // The offsets center the crop. For example, a 1920x1080 image with cropPoint 1200x800
        // gives x 960-600=360 and y 540-400=140.
        int width = (decodeByteArray.getWidth() / 2) - (this.photoCallback.activity.cropPoint.x / 2);
        int height = (decodeByteArray.getHeight() / 2) - (this.photoCallback.activity.cropPoint.y / 2);
        AppUtil.logInfo("加入灰型框后的--->", "rotaBitmap.getWidth() = " + decodeByteArray.getWidth() + " rotaBitmap.getHeight() = " + decodeByteArray.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(decodeByteArray, width, height, this.photoCallback.activity.cropPoint.x, this.photoCallback.activity.cropPoint.y);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        createBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        try {
            // The cropped, re-encoded bytes are saved under the activity's fileTimeName.
            this.photoCallback.activity.savePicture(byteArrayOutputStream.toByteArray(), this.photoCallback.activity.fileTimeName);
        } catch (Exception e) {
            e.printStackTrace();
            // No file was saved, so ConfirmUploadClickListener refuses the upload.
            this.photoCallback.activity.pictureFile = null;
        }
        // Both bitmaps are recycled once the bytes are encoded, which frees their pixel memory
        // before the next capture.
        if (!decodeByteArray.isRecycled()) {
            decodeByteArray.recycle();
        }
        if (!createBitmap.isRecycled()) {
            createBitmap.recycle();
        }
        // Cleared last, after the save and the recycling, so ConfirmUploadClickListener and
        // CancelUploadClickListener see the finished result.
        this.photoCallback.activity.previewStarted = false;
    }
}
