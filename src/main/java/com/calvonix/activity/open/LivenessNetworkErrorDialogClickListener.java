/*
 * Finishes MainActivity once the user acknowledges the dialog about a failed liveness start.
 */
package com.calvonix.activity.open;

import android.content.DialogInterface;

final class LivenessNetworkErrorDialogClickListener implements DialogInterface.OnClickListener {

    private LivenessNetworkErrorDialogTask parent;

    LivenessNetworkErrorDialogClickListener(LivenessNetworkErrorDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reached only through the positive button. Cancelling the dialog leaves the activity
        // open.
        parent.activity.finish();
    }
}
