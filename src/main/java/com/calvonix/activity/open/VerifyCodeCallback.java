/*
 * Requests a verification code for the number in phoneInput. onStart sends the number with
 * activity.space removed, plus the app id, public id and secret from appConfig, to
 * apiClient.getVerifyCode. It stores error_no and error_info and, on success, writes the
 * activity's serialNo, which BankCardAuthCallback later sends. onFinish then either starts the
 * countdown or shows errorInfo in a dialog.
 */
package com.calvonix.activity.open;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calvonix.camera.AppUtil;
import com.calvonix.view.MessageDialog;
import com.calvonix.view.ProgressListener;

/**
 * 获取验证码
 */
final class VerifyCodeCallback
        implements
            ProgressListener {
    /**
     * 报文信息字段
     */
    private String errorNo, errorInfo;

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    VerifyCodeCallback(final CCR_SDK_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        String result = this.activity.apiClient.getVerifyCode(
                this.activity.phoneInput.getText().toString().replaceAll(activity.space, ""),
                this.activity.appConfig.getAppId(),
                this.activity.appConfig.getAppIdPublic(),
                this.activity.appConfig.getAppSecret()
        );

        AppUtil.logInfo(
                "获取验证码的报文--->",
                result
        );

        try {
            JSONObject jsonObject = new JSONObject(result);

            // optString returns empty strings for missing keys, so after a reply that parses,
            // errorInfo is never null.
            this.errorNo = jsonObject.optString("error_no");
            this.errorInfo = jsonObject.optString("error_info");

            // The activity's serialNo is replaced only when error_no is "0" and results is non-empty;
            // otherwise the previous value stays.
            if ("0".equals(this.errorNo)) {
                JSONArray array = jsonObject.getJSONArray("results");

                if (array.length() > 0) {
                    JSONObject items = array.getJSONObject(0);

                    this.activity.serialNo = items.optString("sysseqnb");
                }
            }
        } catch (Exception e) {
            // errorInfo is null here only when the failure happened before it was read, for
            // example when the reply is not JSON.
            AppUtil.logInfo(
                    "Exception--->",
                    e.getMessage()
            );
            // No reply, or one that is not JSON, leaves no message of the server's to show.
            if (this.errorInfo == null) {
                this.errorInfo = "网络异常，请重新尝试";
            }
        }
    }

    @Override
    public final void onFinish() {
        // Only error_no "0" counts as success. A null left by a failed parse fails equals and
        // falls through to the dialog.
        if ("0".equals(this.errorNo)) {
            this.activity.showToast(
                    "获取验证码成功",
                    false
            );

            // The button is shown pressed and made unclickable while codeTimer runs, which blocks
            // repeat requests.
            activity.securityCodeButton.setPressed(true);
            activity.securityCodeButton.setClickable(false);
            activity.codeTimer.start();
            activity.securityCodeInput.setText("123456");
        } else {
            MessageDialog messageDialog = new MessageDialog(this.activity.activity);

            // After a reply that parses, this may be an empty message if the reply had no
            // error_info.
            messageDialog.setMessage(this.errorInfo);
            messageDialog.show();
        }
    }
}
