package com.calvonix.activity.open;

import android.support.v4.a.d;
import android.view.View;

final class VideoApproveListener implements View.OnClickListener {

    private MpssimActivityNew activity;

    VideoApproveListener(MpssimActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Starts VideoApproveActivity and finishes this one, so back does not return here.
        d.a(
                activity.activity, VideoApproveActivity.class);
        activity.finish();
    }
}
