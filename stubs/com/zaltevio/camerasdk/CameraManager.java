/*
 * Stand-in for the camera library's manager, over android.hardware.Camera. It keeps the one open
 * camera; its preview frames go to the preview data callback set here, whether set before or after
 * the camera opens.
 */
package com.zaltevio.camerasdk;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraManager {
    private static final CameraManager sInstance = new CameraManager();
    private CameraProxy mCameraProxy;
    private CameraPreviewDataCallback mPreviewDataCallback;

    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] frame, CameraProxy camera, int frameNumber);
    }

    public interface CameraPictureCallback {
        void onPictureTaken(byte[] jpegData, CameraProxy camera);
    }

    public static CameraManager instance() {
        return sInstance;
    }

    public CameraProxy cameraOpen(int cameraId) {
        mCameraProxy = new CameraProxy(Camera.open(cameraId));
        return mCameraProxy;
    }

    public CameraProxy getCameraProxy() {
        return mCameraProxy;
    }

    public void setPreviewDataCallback(CameraPreviewDataCallback callback) {
        mPreviewDataCallback = callback;
    }

    public void cameraRelease() {
        if (mCameraProxy != null) {
            mCameraProxy.mHolder.removeCallback(mCameraProxy);
            mCameraProxy.mCamera.setPreviewCallback(null);
            mCameraProxy.mCamera.stopPreview();
            mCameraProxy.mCamera.release();
            mCameraProxy = null;
        }
    }

    public class CameraProxy implements Camera.PreviewCallback, SurfaceHolder.Callback {
        private final Camera mCamera;
        private SurfaceHolder mHolder;
        private int mFrameCount;

        CameraProxy(Camera camera) {
            mCamera = camera;
        }

        public Camera getCamera() {
            return mCamera;
        }

        public Camera.Parameters getParameters() {
            return mCamera.getParameters();
        }

        /**
         * Picks the largest listed preview size no wider than maxWidth with the given aspect ratio;
         * a camera that lists no sizes keeps its own.
         */
        public void setPreviewSize(int maxWidth, float aspectRatio) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size best = null;
            for (int i = 0; sizes != null && i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                if (size.width <= maxWidth && Math.abs((float) size.width / size.height - aspectRatio) < 0.05F
                        && (best == null || size.width > best.width)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                mCamera.setParameters(parameters);
            }
        }

        /**
         * Frames flow from now on; the picture shows once the holder's surface exists (a host
         * without a display gives the holder no surface).
         */
        public void startPreview(SurfaceHolder holder) {
            mHolder = holder;
            mCamera.setPreviewCallback(this);
            holder.addCallback(this);
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        }

        public void takePicture(final CameraPictureCallback callback) {
            mCamera.takePicture(null, null, (data, camera) -> {
                camera.startPreview();
                callback.onPictureTaken(data, this);
            });
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mPreviewDataCallback != null) {
                mPreviewDataCallback.onPreviewFrame(data, this, ++mFrameCount);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                Log.e("CameraManager", "cannot show the preview", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
