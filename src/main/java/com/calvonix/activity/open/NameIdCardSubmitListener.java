/*
 * Checks the name and ID-number fields of AddNameCerKey and shows one MessageDialog for the first
 * problem found. On valid input it stores both values in appConfig and starts YTHTActivity.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;
import android.view.View;

import com.calvonix.camera.AppUtil;
import com.calvonix.view.MessageDialog;

/**
 * 姓名+身份证提交
 */
final class NameIdCardSubmitListener implements View.OnClickListener {

    private AddNameCerKey activity;

    NameIdCardSubmitListener(AddNameCerKey activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String name = activity.accountEdit.getText().toString().trim();

        String cerKey = activity.certSeqEdit.getText().toString().trim();

        // Both-empty is tested first, so it gets one combined message instead of the name-only
        // one.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(cerKey)) {
            MessageDialog dialog = new MessageDialog(activity.activity);

            dialog.setMessage("请确保信息完整");

            dialog.setCancelable(true);

            dialog.show();
        } else if (TextUtils.isEmpty(name)) {
            MessageDialog dialog = new MessageDialog(activity.activity);

            dialog.setMessage("请输入姓名");

            dialog.setCancelable(true);

            dialog.show();
        } else if (TextUtils.isEmpty(cerKey)) {
            MessageDialog dialog = new MessageDialog(activity.activity);

            dialog.setMessage("请输入身份证号");

            dialog.setCancelable(true);

            dialog.show();
        } else {

            // Only the length is checked. Any 18 characters pass, while 17 or 19 characters show
            // the error dialog.
            if (cerKey.length() != 18) {
                MessageDialog dialog = new MessageDialog(activity.activity);

                dialog.setMessage("身份证号输入错误");

                dialog.setCancelable(true);

                dialog.show();

            } else {
                // Both values are stored before YTHTActivity starts. AddNameCerKey is not
                // finished, so back returns to the form.
                activity.appConfig.setName(name);

                activity.appConfig.setIdCardNo(cerKey);

                AppUtil.startActivity(
                        activity.activity,
                        YTHTActivity.class);
            }
        }
    }
}
