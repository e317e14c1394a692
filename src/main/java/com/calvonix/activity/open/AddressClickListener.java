/*
 * Click handler for the address field of CheckIdCardInfoActivity; it keeps that activity and only
 * calls its dismissPopups.
 */
package com.calvonix.activity.open;

import android.view.View;

final class AddressClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    AddressClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A click on the address closes any open popup, the same as on the other fields.
        activity.dismissPopups();
    }
}
