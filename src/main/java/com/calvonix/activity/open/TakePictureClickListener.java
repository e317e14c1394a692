package com.calvonix.activity.open;

import android.view.View;

final class TakePictureClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivityNews activity;

    TakePictureClickListener(ToCapturePhotoByCustomCameraActivityNews toCapturePhotoByCustomCameraActivityNews) {
        this.activity = toCapturePhotoByCustomCameraActivityNews;
    }

    @Override
    public final void onClick(View view) {
        // Requires started preview and an open camera. No flag is changed here.
        if (this.activity.previewStarted && this.activity.camera != null) {
            this.activity.camera.takePicture(null, null, this.activity.new PictureCallback());
        }
    }
}
