package com.calvonix.activity.open;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    BackClickListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This click closes any open popup, the same as the confirm and next listeners.
        activity.dismissPopups();
    }
}
