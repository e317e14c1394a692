/*
 * Forwards the click to MainActivity.showChooseIdType and keeps no state of its own.
 */
package com.calvonix.activity.open;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showChooseIdType();
    }
}
