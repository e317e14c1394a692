/*
 * Mirrors a compound button's checked state into MainActivity.checked on every change.
 */
package com.calvonix.activity.open;

import android.widget.CompoundButton;

final class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private MainActivity activity;

    MainCheckedChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches just copy isChecked, so the field always matches the last reported state.
        if (isChecked) {
            activity.checked = true;
        } else {
            activity.checked = false;
        }
    }
}
