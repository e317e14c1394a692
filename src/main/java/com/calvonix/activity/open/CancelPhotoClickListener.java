/*
 * Cancel and retake button of ToCapturePhotoByCustomCameraActivity, which acts only once
 * cameraReady is set. Before a picture is taken (pictureAllowed true), it closes the activity.
 * After a picture whose crop thread has finished (both flags false), it resets the buttons and
 * flags and restarts the preview.
 */
package com.calvonix.activity.open;

import android.graphics.Color;
import android.view.View;

final class CancelPhotoClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivity activity;

    CancelPhotoClickListener(ToCapturePhotoByCustomCameraActivity toCapturePhotoByCustomCameraActivity) {
        this.activity = toCapturePhotoByCustomCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.cameraReady) {
            if (this.activity.pictureAllowed) {
                this.activity.activity.finish();
            }
            // When finish was requested above, pictureAllowed is true, so this block is skipped.
            if (!this.activity.pictureAllowed && !this.activity.backEnabled) {
                this.activity.againPicView.setText("取消");
                this.activity.takePicView.setTextColor(Color.GRAY);
                this.activity.pictureAllowed = true;
                this.activity.backEnabled = true;
                this.activity.camera.startPreview();
            }
        }
    }
}
