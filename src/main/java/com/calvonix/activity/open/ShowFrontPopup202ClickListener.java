package com.calvonix.activity.open;

import android.view.Gravity;
import android.view.View;

final class ShowFrontPopup202ClickListener implements View.OnClickListener {
    private UploadIdCardFor202Activity activity;

    ShowFrontPopup202ClickListener(UploadIdCardFor202Activity uploadIdCardFor202Activity) {
        this.activity = uploadIdCardFor202Activity;
    }

    @Override
    public final void onClick(View view) {
        // A new popup replaces photoPopup each time. Side 0 is the front, with frontKey as the
        // file name.
        this.activity.photoPopup = new IdCardPhotoPopup(this.activity, 0, this.activity.frontKey);
        // Gravity 80 is BOTTOM. The anchor view supplies only the window token.
        this.activity.photoPopup.showAtLocation((View) this.activity.findViewById(this.activity.resourceHelper.getViewId("ll_addIDCardFront")), Gravity.BOTTOM, 0, 0);
    }
}
