/*
 * Click handler that asks the capture activity's camera to autofocus, passing the activity itself
 * as the focus callback, and does nothing while the camera is null.
 */
package com.calvonix.activity.open;

import android.view.View;

final class AutoFocusClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivity activity;

    AutoFocusClickListener(ToCapturePhotoByCustomCameraActivity toCapturePhotoByCustomCameraActivity) {
        this.activity = toCapturePhotoByCustomCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.camera != null) {
            this.activity.camera.autoFocus(this.activity);
        }
    }
}
