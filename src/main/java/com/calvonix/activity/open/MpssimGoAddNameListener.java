package com.calvonix.activity.open;

import android.support.v4.a.d;
import android.view.View;

/**
 * 转入姓名+身份证认证
 */
final class MpssimGoAddNameListener implements View.OnClickListener {

    private MpssimActivity activity;

    MpssimGoAddNameListener(MpssimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Starts the name plus ID card page, then finishes this page so back skips it.
        d.a(
                activity.activity, AddNameCerKey.class);
        this.activity.finish();
    }
}
