/*
 * Adapts a FaceImageVerificationClientIf to the FacePairVerifierClientIf calls made by the
 * liveness session. startPairVerificationSession configures the client with the service URLs and
 * the user's access info, then opens a server session. pairVerify forwards each action's frames.
 * The end call and both getters go through getVerificationResult, which in
 * FaceImageVerificationClientImpl first joins every outstanding request thread, so these calls
 * block until the requests finish.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.backend.VerificationReporter;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Lets the liveness session drive a FaceImageVerificationClientIf: the session starts with the
 * configured service URLs, each concluded action's frames go to sendImageToVerify, and the status
 * comes from the client's failure counters (network 3, SDK 2, server 1, else 0).
 */
public class FaceImageVerificationClientAdapter implements FacePairVerifierClientIf {
    private static final String TAG = "FaceImageVerificationClientAdapter";
    private final FaceImageVerificationClientIf client;

    public FaceImageVerificationClientAdapter(FaceImageVerificationClientIf client) {
        this.client = client;
    }

    @Override
    public void startPairVerificationSession(UserInfo userInfo) throws JSONException, IOException {
        // initClient must run before startSession, because startSession posts to the start URL set
        // here.
        client.initClient(ServiceURLs.getStartPairVerificationURL(), ServiceURLs.getPairVerificationURL(),
                ServiceURLs.getEndPairVerificationURL(), userInfo.getAccessInfo());
        // No parameter is passed, and the session id that comes back stays inside the client.
        client.startSession(userInfo.getUserId(), null);
        // The reporter receives the user only after the session start succeeded; an exception
        // above skips this step.
        VerificationReporter.setUserInfo(userInfo);
    }

    @Override
    public void pairVerify(String userId, String citizenId, String userName,
                           List<DetectionFrame> frames, Object extra) {
        try {
            // The images string is null, and the frames carry the images. Errors are only logged,
            // so one failed action does not stop the session.
            client.sendImageToVerify(null, frames);
        } catch (JSONException | IOException e) {
            LogUtil.e(TAG, "pair verify failed", e);
        }
    }

    @Override
    public void endPairVerificationSession(int isPass) throws JSONException, IOException {
        // Waits for the verify requests first, so the session result sent is complete.
        client.getVerificationResult();
        client.sendSessionResult();
    }

    @Override
    public int getPairVerificationStatus() {
        try {
            client.getVerificationResult();
        } catch (IOException | JSONException e) {
            LogUtil.e(TAG, "no verification result", e);
            // A result that cannot be obtained is reported as 2, the same code as an SDK failure.
            return 2;
        }
        // The counters are package fields of the two concrete clients and are read directly; any
        // other client reports 0.
        if (client instanceof FaceImageVerificationClientImpl2) {
            FaceImageVerificationClientImpl2 impl = (FaceImageVerificationClientImpl2) client;
            return status(impl.mNetworkFailure, impl.mSDKFailure, impl.mServerFailure);
        }
        if (client instanceof FaceImageVerificationClientImpl) {
            FaceImageVerificationClientImpl impl = (FaceImageVerificationClientImpl) client;
            return status(impl.mNetworkFailure, impl.mSDKFailure, impl.mServerFailure);
        }
        return 0;
    }

    private static int status(int network, int sdk, int server) {
        // Network outranks SDK, and SDK outranks server: e.g. network 0, SDK 1 and server 5 give
        // 2.
        return network > 0 ? 3 : sdk > 0 ? 2 : server > 0 ? 1 : 0;
    }

    @Override
    public float getPairVerificationSimilarity() {
        try {
            // This stays 0 until the client has a fixed session result.
            return client.getVerificationResult().similarity;
        } catch (IOException | JSONException e) {
            LogUtil.e(TAG, "no verification result", e);
            return 0;
        }
    }
}
