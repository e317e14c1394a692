/*
 * Confirm handler for ResultReturnHomeListener: it calls ActivityStackUtil.clearAll, then starts
 * ZTOpenFirstActivity with the parent's result activity as context.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class ReturnHomeConfirmListener implements View.OnClickListener {

    private ResultReturnHomeListener parent;

    ReturnHomeConfirmListener(ResultReturnHomeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ActivityStackUtil.clearAll();
        AppUtil.startActivity(
                parent.activity, ZTOpenFirstActivity.class);
    }
}
