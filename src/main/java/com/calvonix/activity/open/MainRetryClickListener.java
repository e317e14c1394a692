package com.calvonix.activity.open;

import android.view.View;

final class MainRetryClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Retries face detection with null user info, unlike the start listener.
        activity.gotoFaceDetect(null, null);
    }
}
