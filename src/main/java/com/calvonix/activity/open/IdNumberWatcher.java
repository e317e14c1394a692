/*
 * Watches the certificate number field of AddNameCerKey and hides the soft keyboard once the
 * trimmed text is exactly 18 characters long.
 */
package com.calvonix.activity.open;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

final class IdNumberWatcher implements TextWatcher {
    private AddNameCerKey activity;

    IdNumberWatcher(AddNameCerKey addNameCerKey) {
        this.activity = addNameCerKey;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads the field rather than the Editable and checks for equality only. For example, 17
        // characters or a pasted 19 both keep the keyboard open.
        if (this.activity.certSeqEdit.getText().toString().trim().length() == 18) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.certSeqEdit.getWindowToken(), 0);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
