/*
 * Runs a two-step bank card verification as a ProgressListener. onStart sends the trimmed security
 * code, the activity's appConfig and its serialNo to apiClient.verifyBankCard. When that reply's
 * error_no is "0", it takes sysseqnb from the first results entry and passes it to
 * apiClient.queryAuthResult. onFinish puts the fields stored along the way into an Intent that
 * opens CCR_RZResult_Activity. If onFinish runs without onStart, it sends the constructor
 * defaults.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calvonix.camera.AppUtil;
import com.calvonix.view.ProgressListener;

/**
 * 银行卡认证
 */
final class BankCardAuthCallback
        implements
            ProgressListener {

    /**
     * 报文信息字段
     */
    private String errorNo, status, respCode, respInfo, errorInfo, seqNo;

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    BankCardAuthCallback(final CCR_SDK_Activity activity) {
        this.activity = activity;

        // These defaults are what onFinish sends when no reply is parsed: empty codes, and the
        // network-error text in both message fields.
        this.seqNo = "";
        this.errorNo = "";
        this.errorInfo = "网络异常，请重新尝试";
        this.respInfo = "网络异常，请重新尝试";
        this.status = "";
        this.respCode = "";
    }

    @Override
    public final void onStart() {
        String code = this.activity.securityCodeInput.getText().toString().trim();
        String result;

        // An empty code is still sent to verifyBankCard; nothing here stops the request.
        if (TextUtils.isEmpty(code)) {
            code = "";
        }

        result = this.activity.apiClient.verifyBankCard(
                this.activity.appConfig,
                code,
                this.activity.serialNo
        );

        AppUtil.logInfo(
                "银行卡认证时返回的数据--->",
                result
        );

        try {
            JSONObject jsonObject = new JSONObject(result);

            // optString gives an empty string for a missing key, so a parsed reply without
            // error_info replaces the network-error default with an empty message.
            this.errorNo = jsonObject.optString("error_no");
            this.errorInfo = jsonObject.optString("error_info");

            // Only error_no "0" leads to the second query. Any other value leaves status, respCode
            // and respInfo at their defaults, and onFinish reports the first reply's error.
            if ("0".equals(this.errorNo)) {
                JSONArray array = jsonObject.getJSONArray("results");

                if (array.length() > 0) {
                    JSONObject items = array.getJSONObject(0);

                    this.seqNo = items.optString("sysseqnb");

                    //第二组查询
                    result = this.activity.apiClient.queryAuthResult(
                            this.activity.appConfig,
                            this.seqNo
                    );

                    // result now holds the second reply, so the final log line shows this reply
                    // whenever the second query ran.
                    jsonObject = new JSONObject(result);

                    // Unlike the first step, getString throws when a key is missing. The catch
                    // below then keeps whatever fields were set before the throw.
                    if ("0".equals(jsonObject.getString("error_no"))) {
                        array = jsonObject.getJSONArray("results");

                        if (array.length() > 0) {
                            JSONObject itemsTemp = array.getJSONObject(0);

                            this.status = itemsTemp.getString("status");
                            this.respCode = itemsTemp.getString("respcd");
                            this.respInfo = itemsTemp.getString("respinfo");
                            // errorNo and errorInfo are refreshed from the second reply only when
                            // its results array is non-empty.
                            this.errorNo = jsonObject.optString("error_no");
                            this.errorInfo = jsonObject.optString("error_info");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or missing-key failure is only logged; onFinish still sends the values
            // stored up to that point.
            AppUtil.logInfo(
                    "Exception--->",
                    e.getMessage()
            );
        }

        AppUtil.logInfo(
                "result--->",
                result
        );
    }

    @Override
    public final void onFinish() {
        Intent intent = new Intent();

        intent.putExtra(
                "error_no",
                this.errorNo
        );
        intent.putExtra(
                "respinfo",
                this.respInfo
        );
        intent.putExtra(
                "error_info",
                this.errorInfo
        );
        intent.putExtra(
                "status",
                this.status
        );
        intent.putExtra(
                "respcd",
                this.respCode
        );
        // The target class is resolved against the entry's activity field, while startActivity is
        // called on the entry itself.
        intent.setClass(
                this.activity.activity,
                CCR_RZResult_Activity.class
        );
        activity.startActivity(intent);
    }
}
