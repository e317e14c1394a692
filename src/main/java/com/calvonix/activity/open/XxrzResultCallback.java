/*
 * Collects an identity result as a ProgressListener. onStart reads six values from a new
 * ClassicIdentityQuery into fields. onFinish puts them into an Intent under the keys error_no,
 * respinfo, error_info, status, respcd and facePicMPS, then opens IDCard_RZResult_Activity.
 */
package com.calvonix.activity.open;

import android.content.Intent;

import com.calvonix.approve.ClassicIdentityQuery;
import com.calvonix.view.ProgressListener;

/**
 * 认证结果监听
 */
final class XxrzResultCallback
        implements
            ProgressListener {
    /**
     * 模块入口
     */
    private AddNameCerKeyForXXRZ activity;

    /**
     * 报文信息字段
     */
    private String errorNo, status, respCode, respInfo, errorInfo, facePicMPS;

    /**
     * 构造方法
     *
     * @param activity 模块入口
     */
    XxrzResultCallback(final AddNameCerKeyForXXRZ activity) {
        this.activity = activity;

        // errorInfo starts as a network-error text and the rest start empty. These reach the
        // result page only if onFinish runs without onStart.
        this.errorNo = "";
        this.errorInfo = "网络异常，请稍候重试";
        this.status = "";
        this.respCode = "";
        this.respInfo = "";
        this.facePicMPS = "";
    }

    @Override
    public final void onStart() {
        // No getter value is checked, so a null from the query is passed on as a null extra.
        ClassicIdentityQuery classicIdentityQuery = new ClassicIdentityQuery();

        this.errorNo = classicIdentityQuery.getErrorNo();
        this.errorInfo = classicIdentityQuery.getErrorInfo();
        this.status = classicIdentityQuery.getStatus();
        this.respCode = classicIdentityQuery.getRespCode();
        this.respInfo = classicIdentityQuery.getRespInfo();
        this.facePicMPS = classicIdentityQuery.getFacePicMps();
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
        intent.putExtra(
                "facePicMPS",
                this.facePicMPS
        );
        // The Intent's class is set against the entry's activity field, while startActivity is
        // called on the entry.
        intent.setClass(
                this.activity.activity,
                IDCard_RZResult_Activity.class
        );
        this.activity.startActivity(intent);
    }
}
