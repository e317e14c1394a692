package com.calvonix.activity.open;

import android.support.v4.a.d;
import android.view.View;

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
        // The activity stack is cleared first, then ZTOpenFirstActivity is started.
        ActivityStackUtil.clearAll();
        d.a(
                parent.activity, ZTOpenFirstActivity.class);
    }
}
