/*
 * Stand-in for the camera library's helpers: the context the camera runs in and the camera
 * facing a given way.
 */
package com.zaltevio.camerasdk.utils;

import android.content.Context;
import android.hardware.Camera;

public class CameraUtil {
    public static Context sContext;

    /**
     * The last camera facing back (or front), 0 if there is none.
     */
    public static int getCameraId(boolean back) {
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) == back) {
                cameraId = i;
            }
        }
        return cameraId;
    }
}
