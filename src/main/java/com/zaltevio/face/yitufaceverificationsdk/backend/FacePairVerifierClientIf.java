/*
 * The calls a session makes to its pair-verification backend: start a session for a user, verify
 * captured frames, and end the session with a pass flag. pairVerify throws no checked exception,
 * so its outcome is read afterwards through getPairVerificationStatus and
 * getPairVerificationSimilarity.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * The pair-verification client the liveness session talks to. Status codes: 0 ok, 1 server error,
 * 2 SDK error, 3 network error. Similarity is on a 0-100 scale.
 */
public interface FacePairVerifierClientIf {
    void startPairVerificationSession(UserInfo userInfo) throws JSONException, IOException;

    void pairVerify(String userId, String citizenId, String userName, List<DetectionFrame> frames, Object extra);

    void endPairVerificationSession(int isPass) throws JSONException, IOException;

    int getPairVerificationStatus();

    float getPairVerificationSimilarity();
}
