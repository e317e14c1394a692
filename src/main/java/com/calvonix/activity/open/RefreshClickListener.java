package com.calvonix.activity.open;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    RefreshClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Refresh submits the same form upload as the retry, confirm, next and back listeners.
        activity.uploadFormData();
    }
}
