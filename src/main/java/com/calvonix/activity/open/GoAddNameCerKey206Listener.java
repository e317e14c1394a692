/*
 * Leaves the 206 result screen for AddNameCerKeyForXXRZ_206 and finishes that screen, so back
 * navigation does not return to the result.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class GoAddNameCerKey206Listener implements View.OnClickListener {

    private IDCard_RZResult_Activity206 activity;

    GoAddNameCerKey206Listener(IDCard_RZResult_Activity206 activity) {
        this.activity = activity;
    }

    // 点击返回进入姓名+身份证rz
    @Override
    public final void onClick(View v) {
        // The launch context is the activity field of the result activity. The result activity
        // itself is what gets finished.
        AppUtil.startActivity(
                activity.activity,
                AddNameCerKeyForXXRZ_206.class);
        this.activity.finish();
    }
}
