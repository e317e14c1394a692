/*
 * Moves from MpssimActivity to AddNameCerKey and finishes MpssimActivity, which removes it from
 * the back stack.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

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
        AppUtil.startActivity(
                activity.activity, AddNameCerKey.class);
        this.activity.finish();
    }
}
