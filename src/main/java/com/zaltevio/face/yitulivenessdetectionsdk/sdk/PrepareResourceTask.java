/*
 * Runs on the SDKInitThread background thread that SdkInitTask starts. When the configured pair
 * verification count is above zero, it opens a pair verification session, then prepares the
 * fragment's resources. On success it posts FinishNotifier to the UI thread; on any Exception it
 * posts FailNotifier carrying that exception.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/*
 * 在后台线程中准备检测资源, 完成或失败后在UI线程中通知监听器
 */
final class PrepareResourceTask implements Runnable {

    final SdkInitTask sdkInitTask;

    PrepareResourceTask(SdkInitTask sdkInitTask) {
        this.sdkInitTask = sdkInitTask;
    }

    public final void run() {

        try {
            // 需要人脸比对时, 启动人脸比对会话
            if (sdkInitTask.sdk.mFaceImageVerificationParameter.getPairVerificationNum() > 0) {
                sdkInitTask.sdk.mLivenessDetectionFragment.startPairVerificationSession();
            }
            sdkInitTask.sdk.mLivenessDetectionFragment.prepareResource();

            sdkInitTask.sdk.mActivity.runOnUiThread(new FinishNotifier(this));
        } catch (Exception e) {
            sdkInitTask.sdk.mActivity.runOnUiThread(new FailNotifier(this, e));
        }
    }

}
