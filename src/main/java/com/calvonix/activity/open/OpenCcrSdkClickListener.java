package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

/**
 * 监听银行卡认证
 */
final class OpenCcrSdkClickListener
        implements
            View.OnClickListener {
    /**
     * 首页
     */
    private ZTOpenFirstActivity activity;

    /**
     * 构造方法
     *
     * @param activity 首页
     */
    OpenCcrSdkClickListener(final ZTOpenFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hands the home page's activity field and the target class to AppUtil.startActivity; the
        // view is ignored.
        AppUtil.startActivity(
                activity.activity,
                CCR_SDK_Activity.class
        );
    }
}
