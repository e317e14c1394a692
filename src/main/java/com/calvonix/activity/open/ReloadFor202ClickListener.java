package com.calvonix.activity.open;

import android.view.View;

final class ReloadFor202ClickListener implements View.OnClickListener {
    private UploadIdCardFor202Activity activity;

    ReloadFor202ClickListener(UploadIdCardFor202Activity uploadIdCardFor202Activity) {
        this.activity = uploadIdCardFor202Activity;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the activity's static upload check, access$1400.
        UploadIdCardFor202Activity.access$1400(this.activity);
    }
}
