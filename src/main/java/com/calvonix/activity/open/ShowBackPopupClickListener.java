/*
 * Opens a new back-side ID card popup for UploadIdCardActivityNew, using backKey as its file name
 * and anchoring it at the bottom of the ll_addIDCardFront view. Each click replaces photoPopup.
 */
package com.calvonix.activity.open;

import android.view.Gravity;
import android.view.View;

final class ShowBackPopupClickListener implements View.OnClickListener {
    private UploadIdCardActivityNew activity;

    ShowBackPopupClickListener(UploadIdCardActivityNew uploadIdCardActivityNew) {
        this.activity = uploadIdCardActivityNew;
    }

    @Override
    public final void onClick(View view) {
        this.activity.photoPopup = new IdCardPhotoPopup(this.activity, 1, this.activity.backKey);
        this.activity.photoPopup.showAtLocation((View) this.activity.findViewById(this.activity.resourceHelper.getViewId("ll_addIDCardFront")), Gravity.BOTTOM, 0, 0);
    }
}
