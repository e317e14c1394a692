/*
 * Confirm-button handler for the return-home dialog opened by ApproveReturnHomeListener: it calls
 * ActivityStackUtil.clearAll, then starts ZTOpenFirstActivity.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class ApproveReturnHomeConfirmListener implements View.OnClickListener {

    /**
     * Used only to reach its IdCardApproveActivity, which serves as the launch context.
     */
    private ApproveReturnHomeListener parent;

    ApproveReturnHomeConfirmListener(ApproveReturnHomeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ActivityStackUtil.clearAll();
        AppUtil.startActivity(
                parent.activity, ZTOpenFirstActivity.class);
    }
}
