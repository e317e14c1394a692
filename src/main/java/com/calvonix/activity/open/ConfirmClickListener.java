package com.calvonix.activity.open;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    ConfirmClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Confirm closes any open popup, the same as the retry, next, back and refresh listeners.
        activity.dismissPopups();
    }
}
