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
		// Both focus gain and focus loss run the same check; hasFocus is ignored.
		CheckIdCardInfoActivity.access$1600(activity);
	}

}
