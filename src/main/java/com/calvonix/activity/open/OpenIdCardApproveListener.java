/*
 * Opens IdCardApproveActivity with an explicit Intent straight from CheckIdCardInfoActivity rather
 * than through AppUtil. The current activity keeps running.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.view.View;

final class OpenIdCardApproveListener implements View.OnClickListener {

    private CheckIdCardInfoActivity activity;

    OpenIdCardApproveListener(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, IdCardApproveActivity.class);
        activity.startActivity(intent);
    }
}
