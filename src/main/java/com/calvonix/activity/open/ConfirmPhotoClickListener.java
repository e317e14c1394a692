package com.calvonix.activity.open;

import android.app.Activity;
import android.view.View;

final class ConfirmPhotoClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivity activity;

    ConfirmPhotoClickListener(ToCapturePhotoByCustomCameraActivity toCapturePhotoByCustomCameraActivity) {
        this.activity = toCapturePhotoByCustomCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        // Requires a taken picture (pictureAllowed false) and backEnabled false, which
        // PhotoCropThread sets only after its work finishes, and a crop that it encoded.
        if (this.activity.cameraReady && !this.activity.pictureAllowed && !this.activity.backEnabled
                && this.activity.fileTimeName != null) {
            this.activity.resultIntent.putExtra("fileTimeName", this.activity.fileTimeName);
            // -1 is RESULT_OK. fileTimeName is whatever the crop thread stored.
            this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
            this.activity.finish();
            this.activity.pictureAllowed = true;
        }
    }
}
