/*
 * Each click builds and shows a new message dialog explaining that only the verified user's own
 * bank card can be bound. The dialog's confirm button text is coloured blue, and nothing else
 * changes.
 */
package com.calvonix.activity.open;

import android.graphics.Color;
import android.view.View;

import com.calvonix.view.MessageDialog;

/**
 * 持卡人说明监听器
 */
final class HolderExplainClickListener
        implements
            View.OnClickListener {

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    HolderExplainClickListener(final CCR_SDK_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        MessageDialog messageDialog = new MessageDialog(this.activity.activity);

        messageDialog.setTitle("持卡人说明");
        messageDialog.setMessage("为了保证账户资金安全，只能绑定认证用户本人的银行卡");
        messageDialog.getConfirmButton().setTextColor(Color.BLUE);
        messageDialog.show();
    }
}
