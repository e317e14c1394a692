/*
 * Leaves IDCard_RZResult_Activity for AddNameCerKeyForXXRZ and finishes the result screen, so back
 * navigation does not return to it.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class GoAddNameCerKeyListener implements View.OnClickListener {

    private IDCard_RZResult_Activity activity;

    GoAddNameCerKeyListener(IDCard_RZResult_Activity activity) {
        this.activity = activity;
    }

    // 点击返回进入姓名+身份证rz
    @Override
    public final void onClick(View v) {
        // The launch context is the activity field of the result activity. The result activity
        // itself is what gets finished.
        AppUtil
                .startActivity(
                        activity.activity,
                        AddNameCerKeyForXXRZ.class);
        this.activity.finish();
    }
}
