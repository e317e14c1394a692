/*
 * Fixed preview settings: always the front camera, a 4:3 ratio and at most 640 pixels wide, which
 * means up to 640 by 480.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/**
 * Which camera runs the preview and the largest 4:3 preview size to ask it for.
 */
public class CameraPreviewParameter {
    public boolean isUseBackCamera() {
        return false;
    }

    public float getPreviewAspectRatio() {
        return 4F / 3;
    }

    public int getMaxPreviewWidth() {
        return 640;
    }
}
