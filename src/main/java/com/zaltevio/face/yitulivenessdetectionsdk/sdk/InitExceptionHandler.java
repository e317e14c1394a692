/*
 * Uncaught-exception handler installed on the resource preparation thread; it only logs the
 * throwable and does not notify the initialization listener.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import com.zaltevio.face.utilities.utils.LogUtil;

final class InitExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thd, Throwable tr) {
        LogUtil.e("LivenessDetectionSDK", "初始化SDK时出现异常", tr);
    }
}
