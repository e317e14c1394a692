/*
 * Click handler that reruns the ID card upload check of UploadIdCardFor202Activity for the
 * activity it was built with.
 */
package com.calvonix.activity.open;

import android.view.View;

final class ReloadFor202ClickListener implements View.OnClickListener {
    private UploadIdCardFor202Activity activity;

    ReloadFor202ClickListener(UploadIdCardFor202Activity uploadIdCardFor202Activity) {
        this.activity = uploadIdCardFor202Activity;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the activity's static upload check, checkAndUpload.
        UploadIdCardFor202Activity.checkAndUpload(this.activity);
    }
}
