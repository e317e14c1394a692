/*
 * Runs on the UI thread, posted by LivenessDetectionSDK.init. It reads the SDK's current
 * parameters and translates them into the older SDK's detection parameter type. It wraps the
 * result listener and the verification client in adapters, then creates the detection fragment and
 * stores it in sdk.mLivenessDetectionFragment. It then starts a background thread running
 * PrepareResourceTask, which reads that fragment from sdk.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.yitufaceverificationsdk.YituFaceVerificationSDK;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientAdapter;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListenerAdapter;

/*
 * 在UI线程中创建检测Fragment, 并启动后台资源准备线程
 */
final class SdkInitTask implements Runnable {
    private boolean isPipMode;
    private Thread.UncaughtExceptionHandler exceptionHandler;
    /**
     * Shared with PrepareResourceTask and the notifiers, which reach the SDK and the listener
     * through these fields.
     */
    final LivenessDetectionSDK sdk;
    final OnInitializeFinishEventListener initListener;

    SdkInitTask(LivenessDetectionSDK sdk, boolean isPipMode,
                OnInitializeFinishEventListener initListener,
                Thread.UncaughtExceptionHandler exceptionHandler) {

        this.sdk = sdk;
        this.isPipMode = isPipMode;
        this.initListener = initListener;

        this.exceptionHandler = exceptionHandler;
    }

    public final void run() {
        try {
            // Resets the shared Metric state at the start of each initialization.
            Metric.reset();

            // 传用户信息, 图片处理参数, 相机参数, 活体检测参数启动, 初始化livenessDetectionSDK
            int stepMode;
            // Maps the pair verification count to a step mode: 0 to 0, 1 to 2, and 3 to 1. Any
            // other count, such as 2, logs a warning and uses 1, the same as 3.
            // PrepareResourceTask still tests the raw count, so a count of 2 still opens a pair
            // session.
            switch (sdk.mFaceImageVerificationParameter.getPairVerificationNum()) {
                case 0:
                    stepMode = 0;
                    break;
                case 1:
                    stepMode = 2;
                    break;
                case 3:
                    stepMode = 1;
                    break;
                default:
                    LogUtil.w("LivenessDetectionSDK", "错误的步骤数目, 将模式设置为比对3次");
                    stepMode = 1;
                    break;
            }

            LivenessDetectionParameter livenessDetectionParameter = new
                    LivenessDetectionParameter(stepMode, 1, sdk.mLivenessDetectionParameter
                    .getMinPass(),
                    sdk.mLivenessDetectionParameter.getMaxFail());

            // Crop width and height come from the global ApplicationParameters, while crop
            // percent, vertical offset, rotation and flip come from mImageProcessParameter.
            livenessDetectionParameter
                    .setImageProcessParameter(ApplicationParameters.FACE_IMAGE_CROP_WIDTH,
                            ApplicationParameters.FACE_IMAGE_CROP_HEIGHT,
                            sdk.mImageProcessParameter.getCropWidthPercent(),
                            sdk.mImageProcessParameter.getVerticalOffsetPercent(),
                            sdk.mImageProcessParameter.getPreRotationDegree(),
                            sdk.mImageProcessParameter.isShouldFlip());

            livenessDetectionParameter.setUseBackCamera(sdk.mCameraPreviewParameter.isUseBackCamera());
            livenessDetectionParameter.setAspectRatio(sdk.mCameraPreviewParameter
                    .getPreviewAspectRatio());
            livenessDetectionParameter.setMaxPreviewWidth(sdk.mCameraPreviewParameter.getMaxPreviewWidth());
            // The adapter receives the listener stored at this moment. If it is null, image
            // results are logged and dropped.
            VerificationResultListenerAdapter verificationResultListener = new
                    VerificationResultListenerAdapter(sdk.mActivity, sdk.mVerificationResultListener);

            FaceImageVerificationClientAdapter faceImageClient = new FaceImageVerificationClientAdapter(sdk.mFaceImageVerificationClient);

            sdk.mOldFaceVerificationSDK = new YituFaceVerificationSDK();
            // The fragment has to be assigned before the preparation thread starts, since
            // PrepareResourceTask reads it through sdk.
            sdk.mLivenessDetectionFragment = sdk.mOldFaceVerificationSDK.getLivenessDetectionFragment(sdk.mActivity, sdk.mUserInfo, livenessDetectionParameter, verificationResultListener, faceImageClient, isPipMode);

            Thread prepareResourceThread = new Thread(new PrepareResourceTask(this), "SDKInitThread");
            // Anything that escapes PrepareResourceTask's own catch is only logged by this
            // handler, so initListener hears nothing in that case.
            prepareResourceThread.setUncaughtExceptionHandler(exceptionHandler);
            prepareResourceThread.start();

        } catch (Exception e) {
            // Failures here are logged and reported to initListener's onFail. The SDK state
            // stays INITED.
            LogUtil.e("LivenessDetectionSDK", "初始化SDK时出现异常", e);
            initListener.onFail(e);
        }
    }
}
