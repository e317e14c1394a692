/*
 * Builds the native face processor in the static PreviewFrame.faceProcessor field, using the
 * camera preview size plus the crop, rotation, margin and flip settings from
 * ApplicationParameters. YituVerificationManager posts it to the UI thread while that field is
 * still null.
 */
package com.zaltevio.face.yitufaceverificationsdk.controller;

import android.hardware.Camera;

import com.zaltevio.face.nativecode.facial_action.NativeFaceProcessor;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PreviewFrame;

final class FrameProcessorInitTask implements Runnable {
    private Camera.Size mSize;
    FrameProcessorInitTask(Camera.Size size) {
        this.mSize = size;
    }

    @Override
    public final void run() {
        // Each run replaces any processor already stored. onPreviewFrame posts a task for every
        // frame while the field is null, so several tasks may run before frames start reaching the
        // buffer.
        PreviewFrame.faceProcessor =
            new NativeFaceProcessor(
                mSize.width,
                mSize.height,
                ApplicationParameters.FACE_IMAGE_CROP_WIDTH,
                ApplicationParameters.FACE_IMAGE_CROP_HEIGHT,
                ApplicationParameters.FACE_CROP_WIDTH_PERCENT,
                ApplicationParameters.FACE_VERTICAL_TOP_PERCENT,
                ApplicationParameters.PRE_ROTATION_DEGREE,
                ApplicationParameters.HORIZONTAL_WHITE_MARGIN,
                ApplicationParameters.FACE_IMAGE_SHOULD_FLIP);
    }
}
