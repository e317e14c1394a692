/*
 * Copies the trimmed account text into appConfig's front-image value and the trimmed
 * certificate-sequence text into its back-image value on each click.
 */
package com.calvonix.activity.open;

import android.view.View;

/**
 * 点击时保存账号和证书序号
 * 
 */
final class AddFirstNextClickListener implements View.OnClickListener
{
	private AddFirstActivity activity;
	
	AddFirstNextClickListener(AddFirstActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.appConfig.setFrontImage(activity.accountEdit.getText().toString().trim());
		activity.appConfig.setBackImage(activity.certSeqEdit.getText().toString().trim());
	}

}
