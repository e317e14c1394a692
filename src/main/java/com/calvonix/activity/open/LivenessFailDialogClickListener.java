/*
 * Closes the liveness failure dialog: it recycles the detection fragment through the SDK and swaps
 * the fragment area for the choose-button layout.
 */
package com.calvonix.activity.open;

import android.content.DialogInterface;
import android.view.View;

import com.calvonix.activity.R;

final class LivenessFailDialogClickListener implements DialogInterface.OnClickListener {

    private LivenessFailDialogTask parent;

    LivenessFailDialogClickListener(LivenessFailDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The SDK and the fragment both come from MainActivity. LivenessSuccessDialogClickListener
        // performs these same three steps.
        parent.activity.livenessSdk.recycleFragment(
                parent.activity.livenessFragment, parent.activity);
        // INVISIBLE rather than GONE keeps the container's layout space while the choose buttons
        // are shown.
        parent.activity.findViewById(R.id.livenessDetectionFragment).setVisibility(
                View.INVISIBLE);
        parent.activity.findViewById(R.id.choose_button_layout).setVisibility(
                View.VISIBLE);
    }
}
