/*
 * Mutable static fields shared by the whole process. A value written for one session stays in
 * effect for later sessions until it is written again. LivenessDetectionFragment.start reads
 * ACTION_TIME_OUT when it builds the action sequence.
 */
package com.zaltevio.face.utilities.configs;

/**
 * Process-wide settings of the face SDK. The crop, rotation and flip values are written by
 * LivenessDetectionParameter.setImageProcessParameter and read by FrameProcessorInitTask.
 */
public class ApplicationParameters {
    public static boolean SHOW_DEBUG_TEXT = false;
    public static boolean SAVE_IMAGE = false;
    public static int VERIFY_TYPE = 3;
    /**
     * The default crop is 240 by 320; setImageProcessParameter overwrites these crop, rotation and
     * flip values but leaves HORIZONTAL_WHITE_MARGIN alone.
     */
    public static int FACE_IMAGE_CROP_WIDTH = 240;
    public static int FACE_IMAGE_CROP_HEIGHT = 320;
    public static boolean SAVE_EXTRA_IMAGE_IN_LAST_ACTION = false;
    public static float FACE_CROP_WIDTH_PERCENT = 0.9F;
    public static float FACE_VERTICAL_TOP_PERCENT = 0.0F;
    public static int PRE_ROTATION_DEGREE = 90;
    public static float HORIZONTAL_WHITE_MARGIN = 0.0F;
    public static boolean FACE_IMAGE_SHOULD_FLIP = false;
    /** Seconds each facial action may take before it times out. */
    public static int ACTION_TIME_OUT = 8;
}
