package com.calvonix.activity.open;

import android.view.Gravity;
import android.view.View;

final class ShowFrontPopupClickListener implements View.OnClickListener {
    private UploadIdCardActivityNew activity;

    ShowFrontPopupClickListener(UploadIdCardActivityNew uploadIdCardActivityNew) {
        this.activity = uploadIdCardActivityNew;
    }

    @Override
    public final void onClick(View view) {
        // A new popup replaces photoPopup on each click. Side 0 is the front, with frontKey as the
        // file name.
        this.activity.photoPopup = new IdCardPhotoPopup(this.activity, 0, this.activity.frontKey);
        // Gravity 80 is BOTTOM. The anchor view supplies only the window token.
        this.activity.photoPopup.showAtLocation((View) this.activity.findViewById(this.activity.resourceHelper.getViewId("ll_addIDCardFront")), Gravity.BOTTOM, 0, 0);
    }
}
