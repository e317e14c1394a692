/*
 * Confirm handler for ResultReturnHomeListener206: it calls ActivityStackUtil.clearAll, then
 * starts ZTOpenFirstActivity with the parent's 206 result activity as context.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class ReturnHomeConfirmListener206 implements View.OnClickListener {

    private ResultReturnHomeListener206 parent;

    ReturnHomeConfirmListener206(ResultReturnHomeListener206 parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ActivityStackUtil.clearAll();
        AppUtil.startActivity(
                parent.activity, ZTOpenFirstActivity.class);
    }
}
