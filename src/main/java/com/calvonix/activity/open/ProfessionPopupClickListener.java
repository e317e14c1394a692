/*
 * Opens the profession selection popup of CheckIdCardInfoActivity and mirrors
 * EducationPopupClickListener with the two popups swapped. It reads both popups through
 * package-visible fields and finds the anchor view by the name "main" through the activity's
 * resourceHelper rather than an R constant.
 */
package com.calvonix.activity.open;

import android.view.Gravity;
import android.view.View;

/**
 * 展示popupWindow
 */
final class ProfessionPopupClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    ProfessionPopupClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The education popup is dismissed first, so only one selection popup is open at a time.
        if (activity.educationPopup.isShowing()) {
            activity.educationPopup.dismiss();
        }
        // Anchored to the view with id "main", at the bottom, horizontally centred, with no
        // offset.
        activity.professionPopup.showAtLocation((View) activity.findViewById(
                        activity.resourceHelper.getId("main")), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }
}
