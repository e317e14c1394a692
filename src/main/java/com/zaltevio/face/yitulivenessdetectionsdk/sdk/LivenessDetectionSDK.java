/*
 * Singleton facade for one liveness detection session. Callers set parameters and a result
 * listener, then call init, then start, and finally recycleFragment. Setters store values in
 * package-visible fields, which SdkInitTask reads on the UI thread to build the detection fragment
 * through mOldFaceVerificationSDK. mSdkState moves from UNINITED to INITED in init and to STARTED
 * in start, then back to UNINITED in recycleFragment; init and start check it to reject or skip
 * calls made out of order. Setters are ignored once the fragment is added, and the debug and
 * verify-type switches write global static flags.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;

import com.zaltevio.camerasdk.utils.CameraUtil;
import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;
import com.zaltevio.face.yitufaceverificationsdk.YituFaceVerificationSDK;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientIf;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientImpl2;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationParameter;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.ActionGeneratorIf;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.LivenessDetectionParameter;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class LivenessDetectionSDK {
    /*SDK的各项参数*/
    ImageProcessParameter mImageProcessParameter; // 图片处理参数
    CameraPreviewParameter mCameraPreviewParameter; //相机预览参数
    FaceImageVerificationParameter mFaceImageVerificationParameter; //人脸匹配参数, 用于指定是否进行人脸比对
    FaceImageVerificationClientIf mFaceImageVerificationClient; //人脸匹配操作类，不作为参数

    LivenessDetectionParameter mLivenessDetectionParameter; //活体检测参数

    /*指向结果监听器的指针*/
    VerificationResultListener mVerificationResultListener; //返回检测结果

    /*使用SDK需要的其他数据*/
    UserInfo mUserInfo;
    /**
     * Set by init and used to post SdkInitTask, and through it the notifiers; the setters also
     * pass it to isFragmentAdded.
     */
    Activity mActivity;

    /*SDK启动之后返回的LivenessDetectionFragment示例*/
    LivenessDetectionFragment mLivenessDetectionFragment;

    /*旧版的SDK, 使用这个SDK现有的代码来实现新SDK的功能*/
    YituFaceVerificationSDK mOldFaceVerificationSDK;

    /*内部状态*/
    private int mSdkState = STATE_UNINITED; // SDK是否初始化
    /**
     * init sets INITED right after posting SdkInitTask. Unless init ran on the UI thread, the
     * fragment may therefore not exist yet while the state is INITED.
     */
    private static final int STATE_UNINITED = 0;
    private static final int STATE_INITED = 1;
    private static final int STATE_STARTED = 2;

    /*
     * 单例
     */
    private static LivenessDetectionSDK instance;
    private static final Object lock = new Object();

    /**
     * Double-checked creation under lock. After shutdown clears instance, the next call builds a
     * fresh object with constructor defaults and UNINITED state.
     */
    public static LivenessDetectionSDK getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LivenessDetectionSDK();
                }
            }
        }

        return instance;
    }

    private ActionGeneratorIf mActionGenerator;

    private static final String TAG = "LivenessDetectionSDK";

    /*
     * 构造函数, 初始化默认值
     */
    protected LivenessDetectionSDK() {
        //初始化默认值
        mImageProcessParameter = new ImageProcessParameter(false, 0.9F, 0.0F, 90);
        mCameraPreviewParameter = new CameraPreviewParameter();
        // A pair verification count of 3 makes SdkInitTask choose step mode 1 and makes
        // PrepareResourceTask open a pair verification session.
        mFaceImageVerificationParameter = new FaceImageVerificationParameter(3);
        mFaceImageVerificationClient = new FaceImageVerificationClientImpl2();
        mLivenessDetectionParameter = new LivenessDetectionParameter(3, 0);
    }

    /*
     * ------------------------------------------------------
     * setter类函数
     * ------------------------------------------------------
     */

	/* 注册图像处理参数, 例如旋转角度 */
    public void setImageProcessParameter(ImageProcessParameter parameter) throws NullPointerException {
        if (null == parameter) {
            LogUtil.e(TAG, "输入的参数不允许为null: setImageProcessParameter");
            throw new NullPointerException("输入的参数不允许为null: setImageProcessParameter");
        }

        // A null argument throws after logging. Once the fragment is added, the call only logs and
        // keeps the old value, because SdkInitTask has already built the fragment from the earlier
        // values. Before init the fragment is null, so the value is always stored.
        if (null != mLivenessDetectionFragment && isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setImageProcessParameter");
            return;
        }

        mImageProcessParameter = parameter;
    }

    /* 注册相机预览参数 */
    public void setCameraPreviewParameter(CameraPreviewParameter parameter) throws NullPointerException {
        if (null == parameter) {
            LogUtil.e(TAG, "输入的参数不允许为null: setCameraPreviewParameter");
            throw new NullPointerException("输入的参数不允许为null: setCameraPreviewParameter");
        }
        if (null != mLivenessDetectionFragment && isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setCameraPreviewParameter");
            return;
        }

        mCameraPreviewParameter = parameter;
    }

    /*
     * 注册第三方服务器交互回调函数,
     */
    public void setFaceImageVerificationClient(FaceImageVerificationClientIf client) throws NullPointerException {
        if (null == client) {
            LogUtil.e(TAG, "输入的参数不允许为null");
            throw new NullPointerException("输入的参数不允许为null: setFaceImageVerificationClient");
        }
        // The stored client is wrapped by SdkInitTask in a FaceImageVerificationClientAdapter when
        // the fragment is built.
        if (null != mLivenessDetectionFragment && isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setFaceImageVerificationClient");
            return;
        }

        mFaceImageVerificationClient = client;
    }

    /*设置人脸图像比对的参数*/
    public void setFaceImageVerificationParameter(FaceImageVerificationParameter parameter) throws NullPointerException {
        if (null == parameter) {
            LogUtil.e(TAG, "输入的参数不允许为null");
            throw new NullPointerException("输入的参数不允许为null: setFaceImageVerificationParameter");
        }
        if (null != mLivenessDetectionFragment && isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setFaceImageVerificationParameter");
            return;
        }

        mFaceImageVerificationParameter = parameter;
    }

    public void setActionGenerator(ActionGeneratorIf actionGenerator) throws NullPointerException, IllegalStateException {
        throw new IllegalArgumentException("本接口未实现");
    }

    /*
     * 注册VerificationResultListener的子类, 用来接收比对结果
     */
    public void setVerificationResultListener(VerificationResultListener listener) throws NullPointerException {
        if (null == listener) {
            LogUtil.e(TAG, "输入的参数不允许为null: setVerificationResultListener");
            throw new NullPointerException("输入的参数不允许为null: setVerificationResultListener");
        }
        // The VerificationResultListenerAdapter keeps the listener it was given when SdkInitTask
        // ran, so a later assignment here reaches only fragments built afterwards.
        if (null != mLivenessDetectionFragment && isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setVerificationResultListener");
            return;
        }

        mVerificationResultListener = listener;
    }

	/*
     * ------------------------------------------------------
	 * 业务接口
	 * ------------------------------------------------------
	 */

    /*
     * 获得展示活体检测的Fragment
     */
    public LivenessDetectionFragment getLivenessDetectionFragment(Activity activity) throws NullPointerException, IllegalArgumentException {
        // Returns the fragment that SdkInitTask created, or null before that task has run; the
        // activity argument is not used.
        return mLivenessDetectionFragment;
    }

	/*
     * 将SDKFragment加入到Activity中
	 */

    public void attachFragmentToActivity(LivenessDetectionFragment fragment, Activity activity) throws NullPointerException, IllegalArgumentException {
        throw new RuntimeException("未实现");
    }

    public boolean isFragmentAdded(LivenessDetectionFragment fragment, Activity activity) throws NullPointerException {
        // Only queries the fragment; the activity argument is not used, and a null fragment throws
        // NullPointerException.
        return fragment.isAdded();
    }

    /*
     * 释放Fragment
     */
    public void recycleFragment(LivenessDetectionFragment fragment, Activity activity) throws NullPointerException {
        // The state is reset before removal, so a second call returns early with a warning. The
        // default case logs and still proceeds with removal.
        switch (mSdkState) {
            case STATE_STARTED:
            case STATE_INITED:
                //正常流程
                mSdkState = STATE_UNINITED;
                break;
            case STATE_UNINITED:
                LogUtil.w(TAG, "无Fragment资源可回收");
                return;
            default:
                LogUtil.e(TAG, "SDK状态异常");
        }
        // A fragment that was never added, or is already removed, is skipped; the camera context
        // is cleared in either case. commitAllowingStateLoss lets the removal go through even
        // after the activity has saved its state.
        if (fragment.isAdded()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        CameraUtil.sContext = null;
    }

    /*
     * 释放单例
     */
    public void shutdown() {
        // Only drops the static reference; this object's fields, fragment and state are untouched,
        // and a caller still holding it can keep using it.
        instance = null;
    }

    /*
     * 初始化
     */
    public void init(Activity activity, UserInfo userInfo, OnInitializeFinishEventListener listener, boolean isPipMode) throws Exception {
        // A second init without recycleFragment throws; the default case only logs and continues.
        switch (mSdkState) {
            case STATE_UNINITED:
                break;
            case STATE_STARTED:
            case STATE_INITED:
                LogUtil.e(TAG, "SDK已初始化");
                throw new Exception("SDK init()函数不允许在同一个session中调用两次");
            default:
                LogUtil.e(TAG, "SDK状态异常");
        }

        InitExceptionHandler initExceptionHandler = new InitExceptionHandler();

        mActivity = activity;
        mUserInfo = userInfo;

        // SdkInitTask builds the fragment on the UI thread. Its outcome reaches the listener
        // asynchronously, either through FinishNotifier, through FailNotifier, or through a direct
        // onFail call.
        mActivity.runOnUiThread(new SdkInitTask(this, isPipMode, listener, initExceptionHandler));

        // Set even though initialization may still be pending or may later fail, so any further
        // init is rejected until recycleFragment.
        mSdkState = STATE_INITED;
    }

	/*
     * 启动检测
	 */

    public void start() throws Exception {
        // UNINITED only logs and returns without throwing, while the default case falls through
        // into INITED. A NullPointerException from the fragment, for example while
        // mLivenessDetectionFragment is still null, is rethrown wrapped in a checked Exception and
        // leaves the state unchanged.
        switch (mSdkState) {
            case STATE_UNINITED:
                LogUtil.e(TAG, "SDK尚未初始化");
                break;
            default:
                LogUtil.e(TAG, "SDK状态异常");
                // 状态异常时仍继续尝试启动
            case STATE_INITED:
                try {
                    mLivenessDetectionFragment.start();
                } catch (NullPointerException e) {
                    throw new Exception("Start()函数可能在recycleFragment之后被调用了，请检查集成方案或做相应处理", e);
                }
                mSdkState = STATE_STARTED;
                break;
            case STATE_STARTED:
                LogUtil.e(TAG, "SDK已start, 不再启动");
                break;
        }
    }

    /*
     * 调试工具, 是否显示调试调试信息
     */
    public void setDebugTextHint(boolean showDebugText) {
        // Writes a global static flag, so it affects every later session until it is changed
        // again.
        ApplicationParameters.SHOW_DEBUG_TEXT = showDebugText;
    }

    /*
     * 设置debug模式
     * @param enableDebugMode 开关调试模式的flag
     */
    public void setDebugMode(boolean enableDebugMode) {
        // 打开调试模式
        if (enableDebugMode) {
            // 是否缓存图片
            ApplicationParameters.SAVE_IMAGE = true;
            // 最小记录的LOG类型为0: verbose
            LogUtil.MIN_LOG_LEVEL = 0;
            // 是否显示LOG
            LogUtil.ENABLE_LOG = true;
            LogUtil.w(TAG, "注意: 调试模式已经打开. 请不要发布的APK中打开调试模式.\n "
                    + "算法处理的图片会被存储在手机的/sdcard/appdata/目录, "
                    + "可以用`adb pull /sdcard/appdata/ appdata`第三方手机工具将数据复制到开发机上");
        } else {
            // Logged before the level is raised to 3. Both branches leave ENABLE_LOG true, so
            // turning debug mode off only raises the minimum level and stops image saving.
            LogUtil.w(TAG, "注意: 调试模式已经关闭. ");
            // 是否缓存图片
            ApplicationParameters.SAVE_IMAGE = false;
            // 是否显示LOG
            LogUtil.ENABLE_LOG = true;
            // 最小记录的LOG类型为3
            LogUtil.MIN_LOG_LEVEL = 3;
        }
    }

    /**
     * 设置验证类型
     * @param type [0 仅活体检测 | 3 身份验证 | 4 交叉比对]
     */
    public void setVerifyType(int type) {
        // 3 and 4 set the global VERIFY_TYPE. 0 instead sets the pair verification count to 0,
        // which SdkInitTask maps to step mode 0 and PrepareResourceTask uses to skip the pair
        // session; VERIFY_TYPE is left as it was. Because type 0 goes through the setter, it is
        // ignored once the fragment is added.
        if (type == 3) {
            ApplicationParameters.VERIFY_TYPE = type;
        } else if (type == 4) {
            ApplicationParameters.VERIFY_TYPE = type;
        } else if (type == 0) {
            setFaceImageVerificationParameter(new FaceImageVerificationParameter(0));
        } else {
            throw new IllegalArgumentException("verifyType只能是0(仅活体检测) 3(身份验证) 4(交叉比对)");
        }

    }

    /**
     * 设置HTTPS证书, 使用activity的raw资源
     *
     * @param activity 调用方的activity
     * @throws CertificateException     无此类型证书的异常
     * @throws NoSuchAlgorithmException 不支持的算法
     * @throws KeyStoreException        密钥库异常
     * @throws KeyManagementException   密钥管理异常
     * @throws IOException              读取证书异常
     */
    public static void setUpHTTPS(Activity activity)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        String testCertificateName = "yitutest";

        InputStream testCertificateInputStream;
        String packageName = activity.getPackageName();
        // The raw resource is looked up by name in the activity's package. If it is missing, the
        // method logs and returns without configuring anything, so the caller gets no exception in
        // that case.
        try {
            testCertificateInputStream = activity.getResources()
                    .openRawResource(ResourceGetter.getResourceIdByName(packageName, "raw", testCertificateName));
        } catch (Resources.NotFoundException e) {
            LogUtil.w(TAG, "cannot found cert yitutest, skip");
            return;
        }
        // The opened stream is handed to setupCA together with its name; this method does not
        // close it.
        RequestWithSignatureHelper.setupCA(testCertificateInputStream, testCertificateName);
    }


}
