/*
 * Starts CheckIdCardInfoActivity again from the activity field of IDImageCallbackFromOCR, without
 * finishing the current screen.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

final class OcrRetryListener implements View.OnClickListener{

	private IDImageCallbackFromOCR activity;
	
	OcrRetryListener(IDImageCallbackFromOCR activity){
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View view) {
		AppUtil.startActivity(activity.activity, CheckIdCardInfoActivity.class);
	}
}
