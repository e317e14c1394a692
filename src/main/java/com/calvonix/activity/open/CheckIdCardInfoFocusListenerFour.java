package com.calvonix.activity.open;

import android.view.View;

final class CheckIdCardInfoFocusListenerFour implements View.OnFocusChangeListener
{
	private CheckIdCardInfoActivity activity;
	
	CheckIdCardInfoFocusListenerFour(CheckIdCardInfoActivity activity)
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
