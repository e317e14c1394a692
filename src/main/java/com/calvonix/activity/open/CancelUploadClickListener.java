/*
 * Cancel and retake button of ToCapturePhotoByCustomCameraActivityNews, gated by backEnabled. With
 * no picture pending, it releases the camera and closes the activity. After JpegCompressThread has
 * cleared previewStarted, it resets the labels and flags and restarts the preview for a retake.
 */
package com.calvonix.activity.open;

import android.graphics.Color;
import android.view.View;

final class CancelUploadClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivityNews activity;

    CancelUploadClickListener(ToCapturePhotoByCustomCameraActivityNews toCapturePhotoByCustomCameraActivityNews) {
        this.activity = toCapturePhotoByCustomCameraActivityNews;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.backEnabled) {
            if (this.activity.pictureAllowed) {
                // The camera is released before finish on this exit path.
                this.activity.camera.release();
                this.activity.activity.finish();
            }
            // previewStarted false means the save thread has finished, so a retake cannot start
            // while it is still writing.
            if (!this.activity.pictureAllowed && !this.activity.previewStarted) {
                this.activity.againPicView.setText("取消");
                this.activity.takePicView.setTextColor(Color.GRAY);
                this.activity.pictureAllowed = true;
                this.activity.previewStarted = true;
                this.activity.camera.startPreview();
            }
        }
    }
}
