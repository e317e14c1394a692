package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.camera.AppUtil;

/**
 * 返回主页监听
 */
final class GoHomeClickListener
        implements
            View.OnClickListener {
    /**
     * 返回首页外层监听
     */
    private ReturnHomeClickListener outer;

    /**
     *  构造方法
     * @param outer 返回首页外层监听
     */
    GoHomeClickListener(final ReturnHomeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        // ActivityStackUtil.clearAll runs first; outer.activity is then passed to
        // AppUtil.startActivity with the home page class.
        ActivityStackUtil.clearAll();

        AppUtil.startActivity(
                outer.activity,
                ZTOpenFirstActivity.class
        );
    }
}
