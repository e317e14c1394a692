/*
 * Starts VideoApproveActivity from the activity field of MpssimActivityNew, then finishes
 * MpssimActivityNew so it leaves the back stack.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class VideoApproveListener implements View.OnClickListener {

    private MpssimActivityNew activity;

    VideoApproveListener(MpssimActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppUtil.startActivity(
                activity.activity, VideoApproveActivity.class);
        activity.finish();
    }
}
