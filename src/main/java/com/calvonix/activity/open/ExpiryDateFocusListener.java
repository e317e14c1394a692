/*
 * Focus handler for the expiry-date field that keeps a CheckIdCardInfoActivity and closes its
 * selection popups on every focus event.
 */
package com.calvonix.activity.open;

import android.view.View;

final class ExpiryDateFocusListener implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	ExpiryDateFocusListener(CheckIdCardInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Popups close on every focus change, gained or lost, because hasFocus is unused.
		activity.dismissPopups();
	}

}
