/*
 * Focus handler for the postcode field; it keeps a CheckIdCardInfoActivity and closes its
 * selection popups on each focus event.
 */
package com.calvonix.activity.open;

import android.view.View;

final class PostcodeFocusListener implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	PostcodeFocusListener(CheckIdCardInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Both focus gain and focus loss close the popups; hasFocus is ignored.
		activity.dismissPopups();
	}

}
