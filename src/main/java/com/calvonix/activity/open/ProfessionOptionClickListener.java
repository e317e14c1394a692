/*
 * Click handler for the profession popup's items on CheckIdCardInfoActivity: a TextView item's
 * text is copied into professionText and professionPopup is then dismissed.
 */
package com.calvonix.activity.open;

import android.view.View;
import android.widget.TextView;

/**
 * 职业选择
 */
final class ProfessionOptionClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    ProfessionOptionClickListener(CheckIdCardInfoActivity activity) {
        // Only TextView items carry a label; a click on any other view leaves the text and the
        // popup unchanged.
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof TextView) {
            // The label comes from the clicked view itself, so the handler needs no index or item
            // list.
            activity.professionText.setText(((TextView) v).getText());
            activity.professionPopup.dismiss();
        }
    }
}
