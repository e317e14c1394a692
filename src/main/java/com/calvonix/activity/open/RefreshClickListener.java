package com.calvonix.activity.open;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    RefreshClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Refresh closes any open popup, the same as the retry, confirm, next and back listeners.
        activity.dismissPopups();
    }
}
