/*
 * Confirm-button handler for the dialog of MpssimReturnHomeListener: it calls
 * ActivityStackUtil.clearAll, then starts ZTOpenFirstActivity from the parent's MpssimActivity.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

/**
 * 提示框确定点击事件
 */
final class MpssimReturnHomeConfirmListener implements View.OnClickListener {

    private MpssimReturnHomeListener parent;

    MpssimReturnHomeConfirmListener(MpssimReturnHomeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ActivityStackUtil.clearAll();
        AppUtil.startActivity(
                parent.activity, ZTOpenFirstActivity.class);
    }
}
