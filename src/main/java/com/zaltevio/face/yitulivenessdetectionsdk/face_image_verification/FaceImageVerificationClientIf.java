/*
 * Contract for a client that checks captured faces against a server within one session. Calls must
 * follow the order given in the interface comment, and every network step may throw IOException or
 * JSONException.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * A pair-verification client: initClient, then startSession, then sendImageToVerify per action,
 * then getVerificationResult and sendSessionResult.
 */
public interface FaceImageVerificationClientIf {
    void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl, AccessInfo accessInfo);

    String startSession(String userId, FaceImageVerificationParameter parameter) throws JSONException, IOException;

    /**
     * FaceImageVerificationClientImpl ignores the images string and takes the images from the
     * frames.
     */
    void sendImageToVerify(String images, List<DetectionFrame> frames) throws JSONException, IOException;

    FaceImageVerificationResult getVerificationResult() throws IOException, JSONException;

    void sendSessionResult() throws JSONException, IOException;

    /**
     * Empty until startSession succeeds in FaceImageVerificationClientImpl.
     */
    String getSessionId();
}
