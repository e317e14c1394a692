/*
 * Validates the name and ID number fields before submitting a 206 identity check. Both fields
 * empty, only the name empty, only the ID empty, or an ID not 18 characters long each show one
 * cancellable message dialog. Otherwise the trimmed values are stored in appConfig and
 * AddNameCerKeyForXXRZ_206.submitIdentity is called.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;
import android.view.View;

import com.calvonix.view.MessageDialog;

/**
 * 206提交监听
 */
final class Xxrz206SubmitClickListener
        implements
            View.OnClickListener {
    /**
     * 206模块入口
     */
    private AddNameCerKeyForXXRZ_206 activity;

    /**
     * 构造方法
     *
     * @param activity 206模块入口
     */
    Xxrz206SubmitClickListener(final AddNameCerKeyForXXRZ_206 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String accountStr = this.activity.accountEdit.getText().toString().trim();
        String certSeqStr = this.activity.certSeqEdit.getText().toString().trim();
        MessageDialog dialog;

        // Checks run in this order, so two empty fields give the combined message rather than the
        // name prompt. An empty name with an ID filled in gives the name prompt.
        if (TextUtils.isEmpty(accountStr) &&
                TextUtils.isEmpty(certSeqStr)) {
            dialog = new MessageDialog(this.activity.activity);
            dialog.setMessage("请确保信息完整");
            dialog.setCancelable(true);
            dialog.show();
        } else {
            if (TextUtils.isEmpty(accountStr)) {
                dialog = new MessageDialog(this.activity.activity);
                dialog.setMessage("请输入姓名");
                dialog.setCancelable(true);
                dialog.show();
            } else {
                if (TextUtils.isEmpty(certSeqStr)) {
                    dialog = new MessageDialog(this.activity.activity);
                    dialog.setMessage("请输入身份证号");
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    // Only the length is checked. A 5-character ID fails, while any 18 characters,
                    // letters included, pass.
                    if (certSeqStr.length() == 18) {
                        // appConfig is filled before submitIdentity, which is handed the whole
                        // entry rather than the values.
                        this.activity.appConfig.setName(accountStr);
                        this.activity.appConfig.setIdCardNo(certSeqStr);

                        AddNameCerKeyForXXRZ_206.submitIdentity(this.activity);
                    } else {
                        dialog = new MessageDialog(this.activity.activity);
                        dialog.setMessage("身份证号输入错误");
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }
            }
        }
    }
}
