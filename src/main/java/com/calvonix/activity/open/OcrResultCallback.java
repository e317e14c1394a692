/*
 * Uploads the ID card images. If the upload leaves the config verified, it queries the comparison
 * service and decides verification again from the JSON reply. onFinish then routes by the verified
 * flag, frontResult and the response code. onStart sets score and errorCode, which onFinish reads,
 * so onStart must run first. All other state lives in the activity's appConfig.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;

import com.calvonix.approve.AppConfig;
import com.calvonix.camera.AppUtil;
import com.calvonix.view.MessageDialog;
import com.calvonix.view.ProgressListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class OcrResultCallback implements ProgressListener {
    private UploadIdCardActivityNew activity;
    private double score;
    private String errorCode;

    OcrResultCallback(UploadIdCardActivityNew uploadIdCardActivityNew) {
        this.activity = uploadIdCardActivityNew;
        this.score = 0.0d;
        this.errorCode = "";
    }

    @Override
    public final void onStart() {
        // Only the verified flag read next opens the query. When it is false, onStart ends here,
        // leaving score 0.0 and errorCode empty.
        this.activity.apiClient.uploadIdCard(this.activity.appConfig);
        if (this.activity.appConfig.isVerified()) {
            // Cleared before the query, so only a reply that passes the checks below sets it
            // again. A missing or empty reply leaves it false.
            this.activity.appConfig.setVerified(false);
            String response = this.activity.apiClient.queryMpssim(this.activity.appConfig.getIdCardSerialNo(), this.activity.appConfig.getAppId(), this.activity.appConfig.getAppSecret());
            String status = "";
            String certSeq = "";
            String name = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jSONObject = new JSONObject(response);
                    String errorNo = jSONObject.optString("error_no");
                    // error_info is stored first and replaced by respinfo when a result exists, so
                    // onFinish's failure dialog shows the more specific message.
                    this.activity.appConfig.setErrorMessage(jSONObject.optString("error_info"));
                    if ("0".equals(errorNo)) {
                        JSONArray jSONArray = jSONObject.getJSONArray("results");
                        // Only the first result is read. With an empty array, status stays empty
                        // and verification stays false.
                        if (jSONArray.length() > 0) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(0);
                            this.activity.appConfig.setErrorMessage(jSONObject2.optString("respinfo"));
                            // optDouble gives NaN when mpssim is missing, and NaN fails the 45
                            // check below.
                            this.score = jSONObject2.optDouble("mpssim");
                            status = jSONObject2.optString("status");
                            certSeq = jSONObject2.optString("certseq");
                            jSONObject2.optString("cerkey");
                            this.errorCode = jSONObject2.optString("respcd");
                            name = jSONObject2.optString("name");
                            AppUtil.logInfo("获得OCR颜值分数--->", "" + this.score);
                            AppUtil.logInfo("获得OCR认证标准--->", status);
                        }
                        // For example, status 00 with score 45.0 verifies, while 44.9, or status
                        // 01 with any score, does not.
                        if ("00".equals(status) && this.score >= 45.0d) {
                            this.activity.appConfig.setVerified(true);
                            AppConfig.prepare();
                            this.activity.appConfig.setIdCardNo(certSeq);
                            this.activity.appConfig.setName(name);
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON error, such as a missing results array when error_no is 0, ends with
                // the flag false.
                e.printStackTrace();
                this.activity.appConfig.setVerified(false);
            }
        }
    }

    @Override
    public final void onFinish() {
        if (this.activity.appConfig.isVerified() && !TextUtils.isEmpty(this.activity.appConfig.getFrontResult())) {
            // Verification alone is not enough: respcd must also be exactly 0000, otherwise the
            // dialog reports that the certificate is not valid.
            if ("0000".equals(this.errorCode)) {
                this.activity.showToast("上传成功", false);
                AppUtil.startActivity(this.activity.activity, IDImageCallbackFromOCR.class);
                return;
            }
            MessageDialog messageDialog = new MessageDialog(this.activity.activity);
            messageDialog.setMessage("非有效证件，校验不通过");
            messageDialog.show();
            return;
        }
        // Reached when unverified or when frontResult is empty.
        MessageDialog messageDialog2 = new MessageDialog(this.activity.activity);
        messageDialog2.setMessage(this.activity.appConfig.getErrorMessage());
        messageDialog2.show();
    }
}
