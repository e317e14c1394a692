/*
 * Asks for confirmation before returning to the home page, in a cancellable message dialog. Its
 * confirm button gets a GoHomeClickListener built from this listener, which reads this
 * package-visible activity field.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.view.MessageDialog;

/**
 * 监听返回首页事件
 */
final class ReturnHomeClickListener
        implements
            View.OnClickListener {
    /**
     * CCR结果页面入口
     */
    final CCR_RZResult_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR结果页面入口
     */
    ReturnHomeClickListener(final CCR_RZResult_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog messageDialog = new MessageDialog(activity);

        messageDialog.setMessage("确认返回到首页");
        messageDialog.setCancelable(true);
        messageDialog.getConfirmButton().setOnClickListener(new GoHomeClickListener(this));
        messageDialog.show();
    }
}
