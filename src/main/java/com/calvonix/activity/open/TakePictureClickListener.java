package com.calvonix.activity.open;

import android.view.View;

final class TakePictureClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivityNews activity;

    TakePictureClickListener(ToCapturePhotoByCustomCameraActivityNews toCapturePhotoByCustomCameraActivityNews) {
        this.activity = toCapturePhotoByCustomCameraActivityNews;
    }

    @Override
    public final void onClick(View view) {
        // Requires started preview and an open camera. pictureAllowed is cleared before
        // takePicture, so a second tap before the callback cannot start another capture.
        if (this.activity.previewStarted && this.activity.pictureAllowed && this.activity.camera != null) {
            this.activity.pictureAllowed = false;
            this.activity.camera.takePicture(null, null, this.activity.new PictureCallback());
        }
    }
}
