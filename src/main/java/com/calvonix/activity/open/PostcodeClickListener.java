/*
 * Click handler for the postcode field of CheckIdCardInfoActivity; it keeps that activity and
 * delegates to dismissPopups.
 */
package com.calvonix.activity.open;

import android.view.View;

final class PostcodeClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    PostcodeClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A click on the postcode closes any open popup, the same as on the other fields.
        activity.dismissPopups();
    }
}
