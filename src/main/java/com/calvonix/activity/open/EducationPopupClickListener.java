/*
 * Opens the education selection popup on CheckIdCardInfoActivity, reaching its two popups and its
 * ResourceIdLookup through package-visible fields. The anchor view is found by the name "main"
 * through resourceHelper rather than through an R constant, and mirrors
 * ProfessionPopupClickListener with the popups swapped.
 */
package com.calvonix.activity.open;

import android.view.Gravity;
import android.view.View;

/**
 * [闭包方法]面板平台点击监听<br/>
 * classname:EducationPopupClickListener
 */
final class EducationPopupClickListener implements android.view.View.OnClickListener {

	private CheckIdCardInfoActivity activity;

	EducationPopupClickListener(CheckIdCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Closes the profession popup first so this click does not leave both panels open.
		if (this.activity.professionPopup.isShowing()) {
			this.activity.professionPopup.dismiss();
		}
		// Anchored at the bottom centre of the view with id "main", with no offset.
		this.activity.educationPopup.showAtLocation((View) this.activity
				.findViewById(this.activity.resourceHelper.getId("main")),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
