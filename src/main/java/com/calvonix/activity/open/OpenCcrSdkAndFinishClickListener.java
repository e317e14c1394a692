package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

/**
 * 跳转银行卡认证页面，关闭卡认证结果页面
 *
 */
final class OpenCcrSdkAndFinishClickListener implements View.OnClickListener {

    /**
     * CCR结果页面入口
     */
    private CCR_RZResult_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR结果页面入口
     */
    OpenCcrSdkAndFinishClickListener(final CCR_RZResult_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppUtil.startActivity(activity.activity, CCR_SDK_Activity.class);

        // The result page finishes only after AppUtil.startActivity returns, so its activity field
        // is still set during that call.
        activity.finish();
    }
}
