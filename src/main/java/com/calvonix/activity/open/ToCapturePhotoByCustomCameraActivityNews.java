/*
 * Runs a custom camera screen. initView lays out the preview and the retake, shoot and confirm
 * controls, then computes the crop frame from the mask view. Last, it opens the camera on a worker
 * thread, and openCamera then stores the camera and sets previewStarted and backEnabled. A taken
 * picture arrives in PictureCallback, which clears pictureAllowed and hands the JPEG bytes to
 * JpegCompressThread. savePicture writes bytes to the app's external files directory and records
 * that file as pictureFile.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.widget.TextView;

import com.calvonix.view.CameraTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机拍摄，裁剪框内的图片存为JPEG文件，以文件Uri返回
 */
public class ToCapturePhotoByCustomCameraActivityNews extends BaseActivity {
    Camera camera;
    boolean backEnabled;
    /**
     * Starts true so the first shot is allowed; PictureCallback clears it when a picture arrives.
     */
    boolean pictureAllowed = true;
    boolean previewStarted;
    TextView againPicView;
    TextView takePicView;
    Intent resultIntent;
    File pictureFile;
    Point cropPoint;
    String fileTimeName;
    private CameraTextureView previewView;

    // Opens the camera and starts the preview, off the UI thread (OpenCameraThread)
    static void openCamera(ToCapturePhotoByCustomCameraActivityNews activity) {
        // camera stays null until this call returns, so anything reading it before the worker
        // thread finishes sees no camera.
        activity.camera = ToCapturePhotoByCustomCameraActivity.openCamera(activity.previewView);
        activity.previewStarted = true;
        activity.backEnabled = true;
    }

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_capture_photo"));
        previewView = findViewById(ResourceIds.getViewId("ctv_capture_preview"));
        againPicView = findViewById(ResourceIds.getViewId("tv_capture_again"));
        againPicView.setOnClickListener(new CancelUploadClickListener(this));
        takePicView = findViewById(ResourceIds.getViewId("tv_capture_take"));
        takePicView.setOnClickListener(new TakePictureClickListener(this));
        findViewById(ResourceIds.getViewId("tv_capture_confirm")).setOnClickListener(new ConfirmUploadClickListener(this));
        resultIntent = new Intent();
        // Made once per screen from the current time in milliseconds, so every save given this
        // name writes to the same file.
        fileTimeName = "IMG_" + System.currentTimeMillis() + ".jpg";
        cropPoint = ToCapturePhotoByCustomCameraActivity.cropFrame(this, findViewById(ResourceIds.getViewId("mv_capture_mask")));
        // The camera is opened only after every view and listener exists, because openCamera reads
        // previewView from the worker thread.
        new OpenCameraThread(this).start();
    }

    final void savePicture(byte[] data, String name) throws IOException {
        // The file is created, or overwritten if it already exists.
        File file = new File(getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // Assigned only after the write and close succeed, so a failed write leaves pictureFile
        // unchanged and the IOException goes to the caller.
        pictureFile = file;
    }

    final class PictureCallback implements android.hardware.Camera.PictureCallback {
        /**
         * Keeps the outer activity in a field, so code handed this callback can reach the
         * activity's flags.
         */
        final ToCapturePhotoByCustomCameraActivityNews activity = ToCapturePhotoByCustomCameraActivityNews.this;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // A picture is taken: upload waits for JpegCompressThread to clear previewStarted.
            activity.pictureAllowed = false;
            // The callback itself and the raw JPEG bytes are handed over; nothing is written to
            // disk here.
            new JpegCompressThread(this, data).start();
        }
    }
}
