/*
 * Sends, on its own thread, the single verification request that FaceImageVerificationClientImpl2
 * starts, posting the user id and the Base64 query image, then writes the reply straight into the
 * client's fields. A successful reply ends the session, stores the pair result, similarity and log
 * id, and appends an ActionResult built from the first detection frame. Each kind of failure
 * instead increments one of the client's three failure counters. getVerificationResult joins this
 * thread before it reads those fields.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import android.util.Base64;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageVerifyRequestTask implements Runnable {
    private byte[] queryImage;
    private List detectionFrames;
    private FaceImageVerificationClientImpl2 client;

    ImageVerifyRequestTask(FaceImageVerificationClientImpl2 client, byte[] queryImage, List detectionFrames) {
        this.client = client;
        this.queryImage = queryImage;
        this.detectionFrames = detectionFrames;
    }

    @Override
    public final void run() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("user_id", client.mUserId);
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // string.
            requestBody.put("query_image_content", Base64.encodeToString(queryImage, Base64.NO_WRAP));
        } catch (JSONException exception) {
            LogUtil.e("FaceImageVerificationClientImpl2", "fail to makeup request", exception);
            // The request is never sent, so the client's session stays unended and its pair result
            // stays 1.
            client.mSDKFailure++;
            return;
        }
        try {
            long startTime = System.currentTimeMillis();
            // The start time is recorded before sending; the end time is added only if the call
            // returns, so after an IOException the start list holds one more entry than the end
            // list.
            client.mRequestStartTime.add(startTime);
            JSONObject jsonObject = RequestWithSignatureHelper.requestWithSignature(
                    client.mVerifyServiceURL, "POST",
                    client.mAccessInfo, client.mDeviceId, requestBody, 5000, 15000);
            long endTime = System.currentTimeMillis();
            client.mRequestEndTime.add(endTime);
            client.mLastRTT = endTime - startTime;
            Metric.insert("verify_debug_info", "RTT", "" + client.mLastRTT);

            // A non-zero rtn does not end the session, so getPairVerificationResult still reports
            // 1.
            if (jsonObject.getInt("rtn") != 0) {
                LogUtil.e("FaceImageVerificationClientImpl2", "request error " + jsonObject.getString("message"));
                client.mServerFailure++;
            } else {
                // Marking the session ended also makes later sendImageToVerify calls return at
                // once.
                client.mIsSessionEnd = true;
                client.mPairVerificationResult = jsonObject.getInt("pair_verify_result");
                client.mPairVerificationScore = (float) jsonObject.getDouble("pair_verify_similarity");
                if (jsonObject.has("logid")) {
                    client.mSessionId = jsonObject.getString("logid");
                } else {
                    // A reply without logid leaves the same placeholder that startSession sets.
                    client.mSessionId = "invalid";
                }

                ActionResult actionResult = new ActionResult();
                actionResult.actionType = ((DetectionFrame) detectionFrames.get(0)).actionType;
                actionResult.actionOrder = ((DetectionFrame) detectionFrames.get(0)).actionOrder;
                // Fixed at 0 because the action reached the server; the verify fields hold the
                // server's values.
                actionResult.actionResult = 0;
                actionResult.verifyResult = client.mPairVerificationResult;
                actionResult.verifyScore = client.mPairVerificationScore;
                // The lock matches sendImageToVerify, which adds to the same list from the
                // caller's thread.
                synchronized (client.mActionResults) {
                    client.mActionResults.add(actionResult);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("FaceImageVerificationClientImpl2", "ServerFail: ", e);
            client.mServerFailure++;
        } catch (IOException e) {
            LogUtil.e("FaceImageVerificationClientImpl2", "NetworkFail:", e);
            client.mNetworkFailure++;
        }
    }
}
