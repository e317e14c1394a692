/*
 * Click handler for the expiry-date field of CheckIdCardInfoActivity; it keeps that activity and
 * delegates to its dismissPopups.
 */
package com.calvonix.activity.open;

import android.view.View;

/**
 * [闭包方法]点击刷新点击监听<br/>
 * classname:ExpiryDateClickListener
 */
final class ExpiryDateClickListener implements android.view.View.OnClickListener {

	private CheckIdCardInfoActivity activity;

	ExpiryDateClickListener(CheckIdCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is not used. Every click closes any open popup.
		this.activity.dismissPopups();
	}
}
