/*
 * Focus handler for the name field; it keeps a CheckIdCardInfoActivity and closes its selection
 * popups on each focus event.
 */
package com.calvonix.activity.open;

import android.view.View;

final class NameFocusListener implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	NameFocusListener(CheckIdCardInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Runs both on gaining and on losing focus, since hasFocus is ignored.
		activity.dismissPopups();
	}

}
