/*
 * Hides the soft keyboard once the watched text reaches six characters. onTextChanged keeps the
 * latest text, and afterTextChanged, which Android calls after it for each edit, checks its
 * length.
 */
package com.calvonix.activity.open;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

// 隐藏键盘的文本监听器
final class HideKeyboardTextWatcher implements TextWatcher {

    /**
     * Set by onTextChanged. afterTextChanged depends on it having been set for the same edit.
     */
    private CharSequence text;

    private CheckIdCardInfoActivity activity;

    HideKeyboardTextWatcher(CheckIdCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable theEditable) {
        CharSequence editText = text;
        // The length must be exactly 6. Typing the sixth character hides the keyboard, while
        // typing a seventh or deleting back to five does nothing.
        if (editText.length() == 6) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Uses the window token of postcodeInput. Flag 0 asks for no special hide behaviour.
            inputMethodManager.hideSoftInputFromWindow(activity.postcodeInput.getWindowToken(),
                    0);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }
}
