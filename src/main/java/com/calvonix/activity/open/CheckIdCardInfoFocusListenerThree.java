package com.calvonix.activity.open;

import android.view.View;

final class CheckIdCardInfoFocusListenerThree implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	CheckIdCardInfoFocusListenerThree(CheckIdCardInfoActivity activity)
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
