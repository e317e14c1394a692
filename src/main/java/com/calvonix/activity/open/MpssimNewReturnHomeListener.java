package com.calvonix.activity.open;

import android.support.v4.a.d;
import android.view.View;

import com.calvonix.approve.AppConfig;

final class MpssimNewReturnHomeListener implements View.OnClickListener {

    private MpssimActivityNew activity;

    MpssimNewReturnHomeListener(MpssimActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppConfig.getCurrentActivity();
        // The activity stack is cleared first, so ZTOpenFirstActivity is started last.
        ActivityStackUtil.clearAll();
        d.a(
                activity.activity, ZTOpenFirstActivity.class);
    }
}
