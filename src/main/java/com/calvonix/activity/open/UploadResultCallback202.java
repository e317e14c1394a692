/*
 * Uploads the ID card in onStart and routes in onFinish. A verified config shows a success toast
 * and moves on. Otherwise a dialog shows the error message stored in appConfig.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;

import com.calvonix.camera.AppUtil;
import com.calvonix.view.MessageDialog;
import com.calvonix.view.ProgressListener;

final class UploadResultCallback202 implements ProgressListener {
    private UploadIdCardFor202Activity activity;

    UploadResultCallback202(UploadIdCardFor202Activity uploadIdCardFor202Activity) {
        this.activity = uploadIdCardFor202Activity;
    }

    @Override
    public final void onStart() {
        this.activity.apiClient.uploadIdCardFor202(this.activity.appConfig);
    }

    @Override
    public final void onFinish() {
        if (this.activity.appConfig.isVerified()) {
            this.activity.showToast("上传成功", false);
            // Unlike OcrResultCallback, an empty frontResult does not fail here. It opens
            // CheckIdCardInfoActivity instead of IDImageCallbackFromOCR.
            if (TextUtils.isEmpty(this.activity.appConfig.getFrontResult())) {
                AppUtil.startActivity(this.activity.activity, CheckIdCardInfoActivity.class);
                return;
            } else {
                AppUtil.startActivity(this.activity.activity, IDImageCallbackFromOCR.class);
                return;
            }
        }
        MessageDialog messageDialog = new MessageDialog(this.activity.activity);
        messageDialog.setMessage(this.activity.appConfig.getErrorMessage());
        messageDialog.show();
    }
}
