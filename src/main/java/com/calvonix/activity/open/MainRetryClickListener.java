package com.calvonix.activity.open;

import android.view.View;

final class MainRetryClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Retries face detection for the activity's stored user info, as the start listener does.
        activity.gotoFaceDetect(activity.userInfo, null);
    }
}
