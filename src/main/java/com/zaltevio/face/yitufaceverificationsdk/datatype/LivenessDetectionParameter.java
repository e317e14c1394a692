/*
 * Settings for one session. The four constructor values are fixed. Camera side, aspect ratio and
 * maximum preview width are set afterwards and read each time LivenessDetectionFragment.onResume
 * runs. setImageProcessParameter changes nothing in this object: it writes process-wide static
 * fields, so those values outlive this object and apply to every later session.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.utilities.configs.ApplicationParameters;

/**
 * The settings a LivenessDetectionFragment runs with. stepMode: 0 no pair verification, 2 one,
 * 1 three. livenessMode 1 turns liveness detection on. The image process settings go straight
 * into ApplicationParameters, where the face processor reads them.
 */
public class LivenessDetectionParameter {
    /**
     * LivenessDetectionFragment.start turns this into a pair-verification count, and failCode uses
     * it: with 0, a code-2 failure maps to 16 instead of 4.
     */
    private final int stepMode;
    private final int livenessMode;
    /**
     * minPass and maxFail go unchanged into FacialActionSequence, together with
     * ApplicationParameters.ACTION_TIME_OUT.
     */
    private final int minPass;
    private final int maxFail;
    private boolean useBackCamera;
    /**
     * Until they are set, aspectRatio and maxPreviewWidth are 0 and useBackCamera is false;
     * onResume passes them to the camera as they are, so set them before the fragment resumes.
     */
    private float aspectRatio;
    private int maxPreviewWidth;

    public LivenessDetectionParameter(int stepMode, int livenessMode, int minPass, int maxFail) {
        this.stepMode = stepMode;
        this.livenessMode = livenessMode;
        this.minPass = minPass;
        this.maxFail = maxFail;
    }

    /**
     * The names differ on the way: cropWidthPercent goes to FACE_CROP_WIDTH_PERCENT and
     * verticalOffsetPercent goes to FACE_VERTICAL_TOP_PERCENT.
     */
    public void setImageProcessParameter(int cropWidth, int cropHeight, float cropWidthPercent,
                                         float verticalOffsetPercent, int preRotationDegree, boolean shouldFlip) {
        ApplicationParameters.FACE_IMAGE_CROP_WIDTH = cropWidth;
        ApplicationParameters.FACE_IMAGE_CROP_HEIGHT = cropHeight;
        ApplicationParameters.FACE_CROP_WIDTH_PERCENT = cropWidthPercent;
        ApplicationParameters.FACE_VERTICAL_TOP_PERCENT = verticalOffsetPercent;
        ApplicationParameters.PRE_ROTATION_DEGREE = preRotationDegree;
        ApplicationParameters.FACE_IMAGE_SHOULD_FLIP = shouldFlip;
    }

    public int getStepMode() {
        return stepMode;
    }

    public int getLivenessMode() {
        return livenessMode;
    }

    public int getMinPass() {
        return minPass;
    }

    public int getMaxFail() {
        return maxFail;
    }

    public boolean isUseBackCamera() {
        return useBackCamera;
    }

    public void setUseBackCamera(boolean useBackCamera) {
        this.useBackCamera = useBackCamera;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getMaxPreviewWidth() {
        return maxPreviewWidth;
    }

    public void setMaxPreviewWidth(int maxPreviewWidth) {
        this.maxPreviewWidth = maxPreviewWidth;
    }
}
