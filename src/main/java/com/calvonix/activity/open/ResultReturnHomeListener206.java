/*
 * Shows a return-home confirmation on IDCard_RZResult_Activity206. Only its confirm button,
 * handled by ReturnHomeConfirmListener206, clears the stack and starts the home activity.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.view.MessageDialog;

final class ResultReturnHomeListener206 implements View.OnClickListener {

    /**
     * Package-visible so ReturnHomeConfirmListener206 can use it as the launch context.
     */
    final IDCard_RZResult_Activity206 activity;

    ResultReturnHomeListener206(IDCard_RZResult_Activity206 activity) {
        this.activity = activity;
    }

    // 点击返回到首页
    @Override
    public final void onClick(View v) {
        MessageDialog returnHome = new MessageDialog(
                activity);
        returnHome.setMessage("确认返回到首页");
        returnHome.setCancelable(true);
        returnHome.getConfirmButton().setOnClickListener(
                new ReturnHomeConfirmListener206(this));
        returnHome.show();
    }
}
