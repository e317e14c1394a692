/*
 * Focus handler for the address field that keeps a CheckIdCardInfoActivity and calls its
 * dismissPopups, so selection popups close as focus moves.
 */
package com.calvonix.activity.open;

import android.view.View;

/**
 * [闭包方法]焦点刷新监听<br/>
 * classname:AddressFocusListener
 */
final class AddressFocusListener implements
		android.view.View.OnFocusChangeListener {

	private CheckIdCardInfoActivity activity;

	AddressFocusListener(CheckIdCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Runs on both gaining and losing focus, because hasFocus is ignored.
		this.activity.dismissPopups();
	}
}
