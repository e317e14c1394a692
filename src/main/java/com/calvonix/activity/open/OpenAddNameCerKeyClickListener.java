package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

/**
 * 监听二要素认证
 */
final class OpenAddNameCerKeyClickListener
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
    OpenAddNameCerKeyClickListener(final ZTOpenFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hands the home page's activity field and the target class to AppUtil.startActivity; the
        // view is ignored.
        AppUtil.startActivity(
                activity.activity,
                AddNameCerKey.class
        );
    }
}
