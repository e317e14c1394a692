/*
 * Opens a new back-side ID card popup for UploadIdCardFor202Activity, using backKey as its file
 * name and anchoring it at the bottom of the ll_addIDCardFront view. Each click replaces the
 * activity's photoPopup reference.
 */
package com.calvonix.activity.open;

import android.view.Gravity;
import android.view.View;

final class ShowBackPopup202ClickListener implements View.OnClickListener {
    private UploadIdCardFor202Activity activity;

    ShowBackPopup202ClickListener(UploadIdCardFor202Activity uploadIdCardFor202Activity) {
        this.activity = uploadIdCardFor202Activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.photoPopup = new IdCardPhotoPopup(this.activity, 1, this.activity.backKey);
        this.activity.photoPopup.showAtLocation((View) this.activity.findViewById(this.activity.resourceHelper.getViewId("ll_addIDCardFront")), Gravity.BOTTOM, 0, 0);
    }
}
