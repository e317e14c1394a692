/*
 * Hides the soft keyboard whenever the trimmed ID number field of AddNameCerKeyForXXRZ holds
 * exactly 18 characters.
 */
package com.calvonix.activity.open;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

/**
 * 身份证号监听
 */
final class IdCardTextWatcher
        implements
            TextWatcher {

    /**
     * 模块入口
     */
    private AddNameCerKeyForXXRZ activity;

    /**
     * 构造方法
     *
     * @param activity 模块入口
     */
    IdCardTextWatcher(final AddNameCerKeyForXXRZ activity) {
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
        String tempSeqNumber = this.activity.certSeqEdit.getText().toString().trim();

        // The field is re-read and trimmed rather than using s. Only exactly 18 matches, so
        // pasting more leaves the keyboard open. The check runs on every edit, so returning to 18
        // after a deletion hides the keyboard again.
        if (tempSeqNumber.length() == 18) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );

            inputMethodManager.hideSoftInputFromWindow(
                    this.activity.certSeqEdit.getWindowToken(),
                    0
            );
        }
    }
}
