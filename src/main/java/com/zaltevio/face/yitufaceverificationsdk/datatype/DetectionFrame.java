/*
 * Mutable record of one action's captured JPEG, with the action's order and type and whether it
 * succeeded.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

/**
 * The JPEG image captured for one concluded action.
 */
public class DetectionFrame {
    public byte[] image;
    public boolean actionSucc;
    public int actionOrder;
    public int actionType;
    public int imageType;
}
