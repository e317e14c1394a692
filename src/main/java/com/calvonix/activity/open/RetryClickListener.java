package com.calvonix.activity.open;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    RetryClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Retry closes any open popup, the same as the confirm, next, back and refresh listeners.
        activity.dismissPopups();
    }
}
