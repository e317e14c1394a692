package com.calvonix.activity.open;

import android.text.TextUtils;
import android.view.View;

import com.calvonix.camera.AppUtil;
import com.calvonix.view.MessageDialog;

/**
 * [闭包方法]银行卡提交点击监听<br/>
 * classname:BankCardSubmitListener
 */
final class BankCardSubmitListener implements android.view.View.OnClickListener {

	private MessageDialog tipDialog;

	private CCR_SDK_Activity activity;

	/**
	 * The dialog is created once and reused, so each failed check replaces the message of the
	 * previous one.
	 */
	BankCardSubmitListener(CCR_SDK_Activity activity) {
		this.activity = activity;
		this.tipDialog = new MessageDialog(this.activity.activity);
	}

	@Override
	public final void onClick(View view) {
		// Spaces are removed before the empty check, so a card number made only of
		// spaces counts as empty.
		String cardNo = this.activity.cardNoInput.getText().toString()
				.replaceAll(this.activity.space, "");
		// Checks run in order and only the first failure is shown: network, card, bank, name, ID.
		if (!AppUtil.isNetworkConnected(this.activity.activity)) {
			this.tipDialog.setMessage("网络不可用");
			this.tipDialog.show();
		} else if (TextUtils.isEmpty(cardNo)) {
			this.tipDialog.setMessage("请输入银行卡号");
			this.tipDialog.show();
		} else if (TextUtils.isEmpty(this.activity.bankInput.getText()
				.toString().trim())) {
			this.tipDialog.setMessage("请输入发卡银行");
			this.tipDialog.show();
		} else if (TextUtils.isEmpty(this.activity.peopleInput.getText()
				.toString().trim())) {
			this.tipDialog.setMessage("请输入姓名");
			this.tipDialog.show();
		} else if (TextUtils.isEmpty(this.activity.nameIdInput.getText()
				.toString().replaceAll(this.activity.space, ""))) {
			this.tipDialog.setMessage("请输入身份证号");
			this.tipDialog.show();
		} else {
			// The bank is required but not stored, and the phone is stored without any check, so
			// it may be empty.
			this.activity.appConfig.setUserId(cardNo);
			this.activity.appConfig.setName(this.activity.peopleInput
					.getText().toString().trim());
			this.activity.appConfig.setIdCardNo(this.activity.nameIdInput
					.getText().toString()
					.replaceAll(this.activity.space, ""));
			this.activity.appConfig.setPhoneNo(this.activity.phoneInput
					.getText().toString()
					.replaceAll(this.activity.space, ""));
			// Runs only after every check above has passed.
			this.activity.showUploadProgress();
		}
	}
}
