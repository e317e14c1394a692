/*
 * Text watcher on CCR_SDK_Activity that hides the soft keyboard once six characters are entered.
 * onTextChanged stores the current text and afterTextChanged checks its length, then hides the
 * keyboard with phoneInput's window token.
 */
package com.calvonix.activity.open;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

/**
 * [闭包方法]银行卡文本输入监听<br/>
 * classname:SecurityCodeWatcher
 */
final class SecurityCodeWatcher implements android.text.TextWatcher {

	/**
	 * The latest text reported by onTextChanged; null until the first change arrives.
	 */
	private CharSequence text;
	private CCR_SDK_Activity activity;

	SecurityCodeWatcher(CCR_SDK_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// onTextChanged always runs before this, so text is set here. The keyboard hides only when
		// the length is exactly 6.
		if (this.text.length() == 6) {
			InputMethodManager imm = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.activity.phoneInput
					.getWindowToken(), 0);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Keeps the latest text for afterTextChanged.
		this.text = s;
	}
}
