package com.calvonix.activity.open;

import android.view.View;

/**
 * [闭包方法]单位加减控制点击监听<br/>
 * classname:ItemCountClickListener
 */
final class ItemCountClickListener implements android.view.View.OnClickListener {

	private CCR_SDK_Activity activity;

	ItemCountClickListener(CCR_SDK_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Text that is empty or not an integer is no count, and the tap does nothing.
		int itemCount;
		try {
			itemCount = Integer.valueOf(this.activity.weileekInput.getText()
					.toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (itemCount > 0) {
			this.activity.cardRecords.size();
		}
	}
}
