/*
 * Asks for confirmation in a MessageDialog before MpssimActivity returns to the home screen.
 * Navigation happens only in MpssimReturnHomeConfirmListener.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.view.MessageDialog;

/**
 * 点击返回首页出发事件
 */
final class MpssimReturnHomeListener implements View.OnClickListener {

    /**
     * Package-visible so the confirm listener can use it as the launch context.
     */
    final MpssimActivity activity;

    MpssimReturnHomeListener(MpssimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog returnHome = new MessageDialog(activity);
        returnHome.setMessage("确认返回到首页");
        returnHome.setCancelable(true);
        returnHome.getConfirmButton().setOnClickListener(
                new MpssimReturnHomeConfirmListener(this));
        returnHome.show();
    }
}
