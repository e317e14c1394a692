/*
 * Returns the saved photo of ToCapturePhotoByCustomCameraActivityNews to its caller as a file URI
 * with RESULT_OK, releasing the camera before finishing.
 */
package com.calvonix.activity.open;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

final class ConfirmUploadClickListener implements View.OnClickListener {
    private ToCapturePhotoByCustomCameraActivityNews activity;

    ConfirmUploadClickListener(ToCapturePhotoByCustomCameraActivityNews toCapturePhotoByCustomCameraActivityNews) {
        this.activity = toCapturePhotoByCustomCameraActivityNews;
    }

    @Override
    public final void onClick(View view) {
        // Upload is refused while no photo is taken, JpegCompressThread has not yet cleared
        // previewStarted, or it saved no file.
        if (this.activity.backEnabled) {
            // For example, a tap right after the shutter has pictureAllowed false but
            // previewStarted still true, so it shows the toast and returns.
            if (this.activity.pictureAllowed || this.activity.previewStarted || this.activity.pictureFile == null) {
                this.activity.showToast("请先进行拍照,再上传", false);
                return;
            }
            this.activity.resultIntent.setData(Uri.fromFile(this.activity.pictureFile));
            this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
            this.activity.camera.release();
            this.activity.finish();
            // Set after finish so that any further tap while the activity closes fails the check
            // above.
            this.activity.pictureAllowed = true;
        }
    }
}
