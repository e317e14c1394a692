/*
 * Click handler for the name field of CheckIdCardInfoActivity; it keeps that activity and
 * delegates to dismissPopups.
 */
package com.calvonix.activity.open;

import android.view.View;

final class NameClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    NameClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A click on the name closes any open popup, the same as on the other fields.
        activity.dismissPopups();
    }
}
