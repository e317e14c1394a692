/*
 * Shutter handler for ToCapturePhotoByCustomCameraActivity: when a picture is allowed and the
 * camera is ready, it blocks further captures, updates the two text buttons and calls takePicture.
 * The third takePicture argument receives the JPEG data, here the activity's inner
 * PictureCallback.
 */
package com.calvonix.activity.open;

import android.graphics.Color;
import android.view.View;

final class TakePhotoClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivity activity;

    TakePhotoClickListener(ToCapturePhotoByCustomCameraActivity toCapturePhotoByCustomCameraActivity) {
        this.activity = toCapturePhotoByCustomCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        // pictureAllowed is cleared before takePicture. A second tap before the callback therefore
        // fails this guard and cannot start another capture.
        if (this.activity.pictureAllowed && this.activity.cameraReady) {
            this.activity.pictureAllowed = false;
            this.activity.takePicView.setTextColor(Color.WHITE);
            this.activity.againPicView.setText("重试");
            this.activity.camera.takePicture(null, null, this.activity.new PictureCallback());
        }
    }
}
