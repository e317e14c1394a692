/*
 * Text watcher for the ID-number input on CCR_SDK_Activity that hides the soft keyboard once the
 * number is complete. Only afterTextChanged does work: it strips the activity's space pattern from
 * nameIdInput and, at 18 characters, asks InputMethodManager to hide the keyboard.
 */
package com.calvonix.activity.open;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

/**
 * 身份证号输入监听
 */
final class BankCardIdNumberWatcher
        implements
            TextWatcher {

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    BankCardIdNumberWatcher(final CCR_SDK_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads nameIdInput, not the argument s. Separators are removed before counting, so only
        // 18 remaining characters hide the keyboard.
        String tempSeqNumber = this.activity.nameIdInput.getText().toString().replaceAll(this.activity.space, "");

        if (tempSeqNumber.length() == 18) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );

            // Flag 0 places no restriction on how the keyboard was opened, so it is hidden either
            // way.
            inputMethodManager.hideSoftInputFromWindow(
                    this.activity.nameIdInput.getWindowToken(),
                    0
            );
        }
    }
}
