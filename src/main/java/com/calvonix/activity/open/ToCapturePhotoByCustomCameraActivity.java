/*
 * Camera screen that shows a live preview under a mask and captures one picture. initView wires
 * the preview tap, retry, shutter and confirm buttons, reads fileTimeName from the launching
 * intent and sizes the mask's clear frame. onResume opens the camera into the preview texture and
 * onPause releases it, and cameraReady records which of the two ran last. A captured JPEG goes to
 * PictureCallback, which hands it to PhotoCropThread together with the callback.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.TextView;

import com.calvonix.app.zxing.focus.CameraConfig;
import com.calvonix.camera.AppUtil;
import com.calvonix.view.CameraTextureView;
import com.calvonix.view.MaskView;

import java.io.IOException;

/**
 * 自定义相机拍摄身份证，裁剪框内的图片以Base64返回（fileTimeName）
 */
public class ToCapturePhotoByCustomCameraActivity extends BaseActivity implements Camera.AutoFocusCallback {
    /**
     * Open only between onResume and onPause; null before the first resume and after each pause.
     */
    Camera camera;
    /**
     * True while the camera is open; TakePhotoClickListener checks it before capturing.
     */
    boolean cameraReady;
    /**
     * Cleared by TakePhotoClickListener when a capture starts.
     */
    boolean pictureAllowed = true;
    boolean backEnabled = true;
    TextView againPicView;
    TextView takePicView;
    /**
     * The launching intent, from which fileTimeName is read.
     */
    Intent resultIntent;
    String fileTimeName;
    /**
     * The crop size in pixels returned by cropFrame.
     */
    Point cropPoint;
    private CameraTextureView previewView;

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_capture_photo"));
        previewView = findViewById(ResourceIds.getViewId("ctv_capture_preview"));
        previewView.setOnClickListener(new AutoFocusClickListener(this));
        againPicView = findViewById(ResourceIds.getViewId("tv_capture_again"));
        againPicView.setOnClickListener(new CancelPhotoClickListener(this));
        takePicView = findViewById(ResourceIds.getViewId("tv_capture_take"));
        takePicView.setOnClickListener(new TakePhotoClickListener(this));
        findViewById(ResourceIds.getViewId("tv_capture_confirm")).setOnClickListener(new ConfirmPhotoClickListener(this));
        resultIntent = getIntent();
        fileTimeName = resultIntent.getStringExtra("fileTimeName");
        cropPoint = cropFrame(this, findViewById(ResourceIds.getViewId("mv_capture_mask")));
    }

    // The crop frame: 80% of the screen width, ID-card proportions (0.632), centred
    static Point cropFrame(BaseActivity activity, MaskView maskView) {
        Point screen = AppUtil.getScreenSize(activity);
        // Both sides come from screen.x. For a 1080 by 1920 screen the frame is 864 wide and
        // (int)(864 * 0.632) = 546 high.
        Point crop = new Point((int) (screen.x * 0.8), (int) (screen.x * 0.8 * 0.632));
        // Integer division centres the frame; in the 1080 by 1920 example left is 108 and top is
        // (1920 - 546) / 2 = 687, so the clip runs from 108,687 to 972,1233.
        int left = (screen.x - crop.x) / 2;
        int top = (screen.y - crop.y) / 2;
        maskView.setClipRect(new Rect(left, top, left + crop.x, top + crop.y));
        return crop;
    }

    static Camera openCamera(CameraTextureView previewView) {
        // Camera.open() with no argument opens the first back-facing camera.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set on the fetched parameters and only takes effect once
        // setParameters applies them.
        CameraConfig.enableContinuousFocus(parameters);
        camera.setParameters(parameters);
        try {
            // A failed setPreviewTexture is only printed; startPreview still runs afterwards.
            camera.setPreviewTexture(previewView.getAvailableSurfaceTexture());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        return camera;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume because onPause releases the camera.
        camera = openCamera(previewView);
        cameraReady = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before release so the shutter handler stops starting captures.
        cameraReady = false;
        camera.release();
        camera = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * An inner class, so TakePhotoClickListener creates it with activity.new PictureCallback().
     */
    final class PictureCallback implements android.hardware.Camera.PictureCallback {
        /**
         * A package-visible reference to the outer activity for holders of this callback, such as
         * PhotoCropThread.
         */
        final ToCapturePhotoByCustomCameraActivity activity = ToCapturePhotoByCustomCameraActivity.this;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Cropping runs on PhotoCropThread, so this camera callback returns at once; the
            // thread gets the callback and the JPEG bytes.
            new PhotoCropThread(this, data).start();
        }
    }
}
