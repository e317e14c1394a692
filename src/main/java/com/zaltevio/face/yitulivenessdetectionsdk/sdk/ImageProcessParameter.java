/*
 * Immutable set of frame-processing options supplied at construction. The class only stores them
 * and checks nothing, so every value is used exactly as given.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/**
 * How preview frames are turned and cropped into the face image.
 */
public class ImageProcessParameter {
    private final boolean shouldFlip;
    /**
     * Both percentages are plain floats with no range check; whether 50 or 0.5 means half depends
     * on the code that reads them.
     */
    private final float cropWidthPercent;
    private final float verticalOffsetPercent;
    /**
     * Stored as given; nothing here limits it to 0, 90, 180 or 270.
     */
    private final int preRotationDegree;

    public ImageProcessParameter(boolean shouldFlip, float cropWidthPercent, float verticalOffsetPercent, int preRotationDegree) {
        this.shouldFlip = shouldFlip;
        this.cropWidthPercent = cropWidthPercent;
        this.verticalOffsetPercent = verticalOffsetPercent;
        this.preRotationDegree = preRotationDegree;
    }

    public float getCropWidthPercent() {
        return cropWidthPercent;
    }

    public float getVerticalOffsetPercent() {
        return verticalOffsetPercent;
    }

    public int getPreRotationDegree() {
        return preRotationDegree;
    }

    public boolean isShouldFlip() {
        return shouldFlip;
    }
}
