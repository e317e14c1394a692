/*
 * Opens the camera as a check before launching CardRecoActivity for a result with request code 1.
 * If opening the camera or reading its parameters throws, a toast about missing camera permission
 * is shown instead.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import exocr.bankcard.CardRecoActivity;

/**
 * 监听摄像头权限
 */
final class CameraPermissionClickListener
        implements
            View.OnClickListener {

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    CameraPermissionClickListener(final CCR_SDK_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Camera mCamera = null;
        Intent intent;

        try {
            mCamera = Camera.open();
            mCamera.getParameters();
            intent = new Intent();
            intent.setClass(this.activity.activity, CardRecoActivity.class);
            this.activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(this.activity.activity, "您没有获取拍照权限", Toast.LENGTH_LONG).show();
        } finally {
            // The test camera is released on both paths so it is not left held while the
            // recognition screen runs.
            if (mCamera != null) {
                mCamera.release();
            }
        }
    }
}
