/*
 * Click handler for the sign-office field of CheckIdCardInfoActivity; it keeps that activity and
 * delegates to dismissPopups.
 */
package com.calvonix.activity.open;

import android.view.View;

final class SignOfficeClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    SignOfficeClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This click closes any open popup, the same as on the other fields.
        activity.dismissPopups();
    }
}
