/*
 * Focus handler for the nation field; it keeps a CheckIdCardInfoActivity and closes its selection
 * popups on each focus event.
 */
package com.calvonix.activity.open;

import android.view.View;

final class NationFocusListener implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	NationFocusListener(CheckIdCardInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Closes the popups whether focus is gained or lost, because hasFocus is unused.
		activity.dismissPopups();
	}

}
