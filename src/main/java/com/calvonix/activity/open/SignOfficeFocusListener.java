/*
 * Focus handler for the sign-office field; it keeps a CheckIdCardInfoActivity and closes its
 * selection popups on each focus event.
 */
package com.calvonix.activity.open;

import android.view.View;

final class SignOfficeFocusListener implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	SignOfficeFocusListener(CheckIdCardInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Runs both when focus is gained and when it is lost; hasFocus goes unused.
		activity.dismissPopups();
	}

}
