/*
 * Package-visible fields filled by a client's getVerificationResult.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/**
 * result 0 means the same person; similarity is on a 0-100 scale.
 */
public class FaceImageVerificationResult {
    int result;
    float similarity;
}
