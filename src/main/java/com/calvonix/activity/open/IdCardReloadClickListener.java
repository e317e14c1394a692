/*
 * Click handler that reruns the ID card upload check of UploadIdCardActivityNew for the activity
 * it was built with.
 */
package com.calvonix.activity.open;

import android.view.View;

final class IdCardReloadClickListener implements View.OnClickListener {
    private UploadIdCardActivityNew activity;

    IdCardReloadClickListener(UploadIdCardActivityNew uploadIdCardActivityNew) {
        this.activity = uploadIdCardActivityNew;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the activity's static upload check, checkAndUpload.
        UploadIdCardActivityNew.checkAndUpload(this.activity);
    }
}
