/*
 * Keeps the security code button in step with the phone field. A length other than 11 greys the
 * button and calls codeTimer.onFinish. Exactly 11 turns the button blue, hides phoneImage and
 * closes the keyboard. onTextChanged stores the text so that afterTextChanged can measure it.
 */
package com.calvonix.activity.open;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 手机号码输入监听器
 */
final class PhoneInputWatcher
        implements
            TextWatcher {

    /**
     * 手机号码文本
     */
    private CharSequence text;

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    PhoneInputWatcher(final CCR_SDK_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // afterTextChanged reads this stored sequence, so it depends on onTextChanged having run
        // earlier for the same edit.
        this.text = s;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // length counts every character, so this is only a length test; digits are not checked.
        // codeTimer.onFinish is called on every edit that leaves a length other than 11.
        if (this.text.length() != 11) {
            this.activity.codeTimer.onFinish();
            this.activity.securityCodeButton.setBackgroundResource(
                    this.activity.resourceHelper.getDrawableId("zt_open_ccr_sdk_security_code_gray")
            );
        } else {
            this.activity.phoneImage.setVisibility(View.GONE);
            this.activity.securityCodeButton.setBackgroundResource(
                    this.activity.resourceHelper.getDrawableId("zt_open_ccr_sdk_security_blue")
            );
        }

        // This tests the same stored length as the branch above, so the keyboard closes exactly
        // when the button turns blue.
        if (this.text.length() == 11) {
            //输满手机号后关闭键盘
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );

            inputMethodManager.hideSoftInputFromWindow(
                    this.activity.phoneInput.getWindowToken(),
                    0
            );
        }
    }
}
