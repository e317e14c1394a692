/*
 * Posts one verification request for a FaceImageVerificationClientImpl client, sending a sequence
 * number, the session id, a query image and an action image, and writes the reply back into that
 * client. Several tasks can run at once: each takes a distinct verify_num under the client's lock,
 * and the session-level result comes from whichever successful reply first carries
 * session_result_flag. Every successful reply also appends its own per-action ActionResult.
 * Failures increment the client's SDK, server or network counter instead.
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

final class VerifyRequestTask implements Runnable {
    private byte[] queryImage;
    private byte[] actionImage;
    private List detectionFrames;
    private FaceImageVerificationClientImpl client;

    VerifyRequestTask(FaceImageVerificationClientImpl client, byte[] queryImage, byte[] actionImage, List detectionFrames) {
        this.client = client;
        this.queryImage = queryImage;
        this.actionImage = actionImage;
        this.detectionFrames = detectionFrames;
    }

    @Override
    public final void run() {
        JSONObject requestBody = new JSONObject();
        int verifyNum = 0;
        // Reading and incrementing under one lock gives each task its own number; three tasks
        // starting together send 0, 1 and 2 in some order and leave the count at 3.
        synchronized (client) {
            verifyNum = client.mVerifyNum;
            client.mVerifyNum++;
        }
        try {
            requestBody.put("verify_num", verifyNum);
            requestBody.put("session_id", client.mSessionId);
            requestBody.put("query_image_content", Base64.encodeToString(queryImage, Base64.NO_WRAP));
            // Both images are Base64 encoded without line breaks; an encoding or put failure
            // counts as an SDK failure and sends nothing.
            requestBody.put("query_image_content_action", Base64.encodeToString(actionImage, Base64.NO_WRAP));
        } catch (JSONException exception) {
            LogUtil.e("FaceImageVerificationClientImpl", "fail to makeup request", exception);
            client.mSDKFailure++;
            return;
        }
        try {
            long startTime = System.currentTimeMillis();
            // The end time below is added only when the call returns, so a network failure leaves
            // a start time without a matching end time.
            client.mRequestStartTime.add(startTime);
            JSONObject jsonObject = RequestWithSignatureHelper.requestWithSignature(
                    client.mVerifyServiceURL, "POST",
                    client.mAccessInfo, client.mDeviceId, requestBody, 5000, 15000);
            long endTime = System.currentTimeMillis();
            client.mRequestEndTime.add(endTime);
            client.mLastRTT = endTime - startTime;
            Metric.insert("verify_debug_info", "RTT", "" + client.mLastRTT);

            // A non-zero rtn appends no ActionResult, so this request is missing from the client's
            // action list.
            if (jsonObject.getInt("rtn") != 0) {
                LogUtil.e("FaceImageVerificationClientImpl", "request error " + jsonObject.getString("message"));
                client.mServerFailure++;
            } else {
                // A missing flag throws JSONException, which counts as a server failure and skips
                // the per-action record.
                boolean sessionResultFlag = jsonObject.getBoolean("session_result_flag");
                // Checked again under the lock so that only the first ending reply writes the
                // score and result. mIsSessionEnd is set only after both are written. A later
                // ending reply still records its per-action result below.
                if (sessionResultFlag && !client.mIsSessionEnd) {
                    synchronized (client) {
                        if (!client.mIsSessionEnd) {
                            client.mPairVerificationScore = (float) jsonObject.getDouble("session_pair_verify_similarity");
                            client.mPairVerificationResult = jsonObject.getInt("session_pair_verify_result");
                            client.mIsSessionEnd = sessionResultFlag;
                        }
                    }
                }

                // These per-request values are recorded for every successful reply, whether or not
                // it carried the session result.
                double pair_verify_similarity = jsonObject.getDouble("pair_verify_similarity");
                int pair_verify_result = jsonObject.getInt("pair_verify_result");
                ActionResult actionResult = new ActionResult();
                actionResult.actionType = ((DetectionFrame) detectionFrames.get(0)).actionType;
                actionResult.actionOrder = ((DetectionFrame) detectionFrames.get(0)).actionOrder;
                // Set to 0 for every action that got a successful reply; the verify fields carry
                // this request's own result and similarity.
                actionResult.actionResult = 0;
                actionResult.verifyResult = pair_verify_result;
                actionResult.verifyScore = pair_verify_similarity;
                // The list is shared with other tasks and the client, so each append holds its
                // lock.
                synchronized (client.mActionResults) {
                    client.mActionResults.add(actionResult);
                }
            }
        } catch (JSONException e) {
            // A reply missing any of the expected keys is counted as a server failure.
            LogUtil.e("FaceImageVerificationClientImpl", "ServerFail: ", e);
            client.mServerFailure++;
        } catch (IOException e) {
            LogUtil.e("FaceImageVerificationClientImpl", "NetworkFail:", e);
            client.mNetworkFailure++;
        }
    }
}
