/*
 * Stand-in for the camera library's photo module: opens the camera named by the activity's
 * "android.intent.extras.CAMERA_FACING" extra (0 if unset) while resumed, shows its preview in the
 * CameraRootView and hands the JPEG of each capture to the shutter callback.
 */
package com.zaltevio.camerasdk;

import android.app.Activity;
import android.view.View;

import com.zaltevio.camerasdk.ui.CameraRootView;
import com.zaltevio.camerasdk.utils.CameraUtil;

public class PhotoModule {
    private Activity mActivity;
    private CameraRootView mRootView;
    private CameraManager.CameraPictureCallback mShutterCallback;

    public void init(Activity activity, View previewView) {
        mActivity = activity;
        mRootView = (CameraRootView) previewView;
        CameraUtil.sContext = activity;
    }

    /**
     * The flat preview is the only mode here, so the flags are not used.
     */
    public void setPlaneMode(boolean planeMode, boolean reserved) {
    }

    public void setShutterRawDataCallback(CameraManager.CameraPictureCallback callback) {
        mShutterCallback = callback;
    }

    public void onStart() {
    }

    public void onResume() {
        int cameraId = mActivity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", 0);
        CameraManager.instance().cameraOpen(cameraId).startPreview(mRootView.getSurfaceHolder());
    }

    public void onPause() {
        CameraManager.instance().cameraRelease();
    }

    public void onStop() {
    }

    public void captureWithCallBack() {
        CameraManager.instance().getCameraProxy().takePicture(mShutterCallback);
    }
}
