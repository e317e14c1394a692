/*
 * Handles the request-code button on CCR_SDK_Activity: it reads phoneInput, removes the activity's
 * space pattern and, for an 11-character result, calls showSecurityCodeProgress.
 */
package com.calvonix.activity.open;

import android.view.View;

/**
 * 监听请求验证码
 */
final class SecurityCodeClickListener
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
    SecurityCodeClickListener(CCR_SDK_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Separators are stripped before the 11-digit check; any other length does nothing and
        // shows no message.
        String string = this.activity.phoneInput.getText().toString().replaceAll(this.activity.space, "");

        // For example, a 13-character entry with two single-space separators becomes 11 once
        // stripped, if space matches a single space, and passes.
        if (string.length() == 11) {
            this.activity.showSecurityCodeProgress();
        }
    }
}
