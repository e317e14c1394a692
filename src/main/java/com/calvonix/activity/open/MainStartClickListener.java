package com.calvonix.activity.open;

import android.view.View;

final class MainStartClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainStartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the activity's stored user info, as the retry listener does.
        activity.gotoFaceDetect(activity.userInfo, null);
    }
}
