package com.calvonix.activity.open;

import android.support.v4.a.d;
import android.view.View;

final class OcrRetryListener implements View.OnClickListener{

	private IDImageCallbackFromOCR activity;
	
	OcrRetryListener(IDImageCallbackFromOCR activity){
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View view) {
		// Starts CheckIdCardInfoActivity again. This page is not finished, unlike the result-page
		// listeners.
		d.a(activity.activity, CheckIdCardInfoActivity.class);
	}
}
