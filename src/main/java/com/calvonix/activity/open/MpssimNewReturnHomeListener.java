/*
 * Return-home handler for MpssimActivityNew that shows no confirmation dialog. It calls
 * ActivityStackUtil.clearAll, then starts ZTOpenFirstActivity from the activity's activity field.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.approve.AppConfig;
import com.calvonix.camera.AppUtil;

final class MpssimNewReturnHomeListener implements View.OnClickListener {

    private MpssimActivityNew activity;

    MpssimNewReturnHomeListener(MpssimActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppConfig.getCurrentActivity();
        ActivityStackUtil.clearAll();
        AppUtil.startActivity(
                activity.activity, ZTOpenFirstActivity.class);
    }
}
