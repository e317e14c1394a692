package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

/**
 * 监听206信息认证
 */
final class Open206ClickListener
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
    Open206ClickListener(final ZTOpenFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hands the home page's activity field and the target class to AppUtil.startActivity; the
        // view is ignored.
        AppUtil.startActivity(
                activity.activity,
                AddNameCerKeyForXXRZ_206.class
        );
    }
}
