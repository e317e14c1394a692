/*
 * Mutable holder of one frame's bytes, index, counter and timestamp; the static faceProcessor is
 * shared by all frames and stays null until it is assigned.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.nativecode.facial_action.NativeFaceProcessor;

/**
 * One NV21 camera preview frame. faceProcessor is built once the preview size is known.
 */
public class PreviewFrame {
    public static NativeFaceProcessor faceProcessor;

    public byte[] data;
    public int frameIndex;
    public int addFrameCount;
    public long timestamp;
}
