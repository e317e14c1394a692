/*
 * Collects a 206 identity result as a ProgressListener. onStart copies six values from a new
 * SimpleIdentityQuery into fields. onFinish puts them into an Intent under the keys error_no,
 * respinfo, error_info, status, respcd and facePicMPS, then opens IDCard_RZResult_Activity206.
 */
package com.calvonix.activity.open;

import android.content.Intent;

import com.calvonix.approve.SimpleIdentityQuery;
import com.calvonix.view.ProgressListener;

/**
 * 206返回监听
 */
final class Xxrz206ResultCallback
        implements
            ProgressListener {
    /**
     * 206模块入口
     */
    private AddNameCerKeyForXXRZ_206 activity;

    /**
     * 报文信息字段
     */
    private String errorNo, status, respCode, respInfo, errorInfo, facePicMPS;

    /**
     * 构造方法
     *
     * @param activity 模块入口
     */
    Xxrz206ResultCallback(final AddNameCerKeyForXXRZ_206 activity) {
        this.activity = activity;

        // The defaults, a network-error text with the other values empty, are sent only if
        // onFinish runs before onStart has stored values.
        this.errorNo = "";
        this.errorInfo = "网络异常，请稍候重试";
        this.status = "";
        this.respCode = "";
        this.respInfo = "";
        this.facePicMPS = "";
    }

    @Override
    public final void onStart() {
        // Each getter's return value replaces its default as it is, null included; nothing here
        // checks the values.
        SimpleIdentityQuery simpleIdentityQuery = new SimpleIdentityQuery();

        this.errorNo = simpleIdentityQuery.getErrorNo();
        this.errorInfo = simpleIdentityQuery.getErrorInfo();
        this.status = simpleIdentityQuery.getStatus();
        this.respCode = simpleIdentityQuery.getRespCode();
        this.respInfo = simpleIdentityQuery.getRespInfo();
        this.facePicMPS = simpleIdentityQuery.getFacePicMps();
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
        // The class is resolved against the entry's activity field, while the start goes through
        // the entry itself.
        intent.setClass(
                this.activity.activity,
                IDCard_RZResult_Activity206.class
        );
        this.activity.startActivity(intent);
    }
}
