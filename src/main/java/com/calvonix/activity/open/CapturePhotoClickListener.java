/*
 * Opens the custom camera from the ID card popup, passing along the popup's fileTimeName. The
 * front (side 0) uses request code 111 and the back (side 1) uses 222. The popup is then
 * dismissed.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.view.View;

import com.calvonix.camera.AppUtil;

final class CapturePhotoClickListener implements View.OnClickListener {
    private IdCardPhotoPopup popup;

    CapturePhotoClickListener(IdCardPhotoPopup idCardPhotoPopup) {
        this.popup = idCardPhotoPopup;
    }

    @Override
    public final void onClick(View view) {
        // Only the front branch logs. Any side other than 0 or 1 starts nothing but still
        // dismisses the popup.
        if (this.popup.side == 0) {
            AppUtil.logInfo("身份证正面拍照按钮被点击了---->", this.popup.fileTimeName);
            Intent intent = new Intent(this.popup.activity, ToCapturePhotoByCustomCameraActivity.class);
            intent.putExtra("fileTimeName", this.popup.fileTimeName);
            // The result is delivered to the popup's activity, because that activity is the one
            // that calls startActivityForResult.
            this.popup.activity.startActivityForResult(intent, 111);
        } else if (this.popup.side == 1) {
            Intent intent = new Intent(this.popup.activity, ToCapturePhotoByCustomCameraActivity.class);
            intent.putExtra("fileTimeName", this.popup.fileTimeName);
            this.popup.activity.startActivityForResult(intent, 222);
        }
        this.popup.dismiss();
    }
}
