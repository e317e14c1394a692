/*
 * Plain public fields with no checks. FaceDetectionUtil fills one per face, and rect stays null
 * until it is set.
 */
package com.zaltevio.face.utilities.algorithms;

import android.graphics.Rect;

/**
 * One detected face: its box in image pixels and the detector's confidence.
 */
public class DetectedRect {
    public Rect rect;
    public float score;
}
