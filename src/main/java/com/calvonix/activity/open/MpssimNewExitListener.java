/*
 * Exit handler for MpssimActivityNew: it calls ActivityStackUtil.clearAll, then finishes the
 * activity referenced by the activity's activity field.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.approve.AppConfig;

final class MpssimNewExitListener implements View.OnClickListener {

    private MpssimActivityNew activity;

    MpssimNewExitListener(MpssimActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppConfig.getCurrentActivity();
        ActivityStackUtil.clearAll();
        activity.activity.finish();
    }
}
