package com.calvonix.activity.open;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    NextClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Next closes any open popup, the same as the retry, confirm, back and refresh listeners.
        activity.dismissPopups();
    }
}
