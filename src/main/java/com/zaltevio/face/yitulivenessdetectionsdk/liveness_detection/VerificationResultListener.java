/*
 * Callback pair through which the host receives success or failure, each with a confidence, a face
 * item token, the captured images as byte arrays and an extra string.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import java.util.List;

/**
 * The host's receiver of a session's result, called on the UI thread.
 */
public interface VerificationResultListener {
    enum VerificationFailReason {
        /**
         * The nine reasons are declared in a fixed order, so their ordinals run from 0 to 8.
         */
        用户未注册, 检测过程中未出现人脸, 检测到的人脸不是用户本人, 检测超时, 活体检测失败, 检测过程被用户取消, 网络出错, SDK内部错误, 服务器出错
    }

    void onVerificationSuccess(float confidence, String faceItemToken, List<byte[]> images, String score, String extra);

    void onVerificationFail(VerificationFailReason reason, float confidence, String faceItemToken, List<byte[]> images, String extra);
}
