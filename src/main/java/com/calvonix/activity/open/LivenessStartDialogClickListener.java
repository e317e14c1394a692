/*
 * Starts the liveness SDK of MainActivity when the dialog button is pressed.
 */
package com.calvonix.activity.open;

import android.content.DialogInterface;
import android.util.Log;

final class LivenessStartDialogClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    LivenessStartDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any Exception from start is logged under MainActivity.TAG and swallowed. The screen
        // stays as it was and the user sees no message.
        try {
            activity.livenessSdk.start();
        } catch (Exception ex) {
            Log.e(MainActivity.TAG, ex.getMessage(), ex);
        }
    }
}
