/*
 * Click handler for items in CheckIdCardInfoActivity's education popup: the clicked item's own
 * text goes into educationText and educationPopup is then dismissed.
 */
package com.calvonix.activity.open;

import android.view.View;
import android.widget.TextView;

/**学历选择监听
 * 
 */
final class EducationOptionClickListener implements View.OnClickListener
{
	private CheckIdCardInfoActivity activity;
	
	EducationOptionClickListener(CheckIdCardInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Only TextView options are handled; any other clicked view leaves the education text and
		// popup unchanged.
		if(view instanceof TextView) {
			TextView option = (TextView) view;
			activity.educationText.setText(option.getText());
			activity.educationPopup.dismiss();
		}
	}
	
}
