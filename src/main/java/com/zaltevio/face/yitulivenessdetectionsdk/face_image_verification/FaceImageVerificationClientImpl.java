/*
 * Server-session client. initClient parses the three URLs and resets the per-session state, and
 * startSession posts the user id and keeps the returned session id. sendImageToVerify records a
 * failed action at once and starts one VerifyRequestTask thread for each passed action.
 * getVerificationResult and sendSessionResult both join those threads before reading anything. The
 * package-visible fields below are where the session result, failure counts and timings are read
 * from. mActionResults and mThreadList are each guarded by their own monitor.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies within a server session: startSession gets a session_id, every passed action sends one
 * VerifyRequestTask (its first frame as query image, its last as action image), and the first
 * reply carrying session_result_flag fixes the session result. sendSessionResult finishes the
 * session with the per-action results.
 */
public class FaceImageVerificationClientImpl
        implements FaceImageVerificationClientIf, FaceImageVerificationNetworkMonitorIf {
    private static final String TAG = "FaceImageVerificationClientImpl";

    String mDeviceId;
    AccessInfo mAccessInfo;
    URL mVerifyServiceURL;
    private URL mStartSessionURL;
    private URL mEndSessionURL;

    /**
     * getVerificationResult reads the result and the score only once this is true.
     */
    Boolean mIsSessionEnd = false;
    /**
     * 0 means a match and 1 means no match; starting at 1 means an unfinished session never reads
     * as a match.
     */
    int mPairVerificationResult = 1;
    float mPairVerificationScore = 0;

    /**
     * Read by FaceImageVerificationClientAdapter to derive its status code.
     */
    int mNetworkFailure = 0;
    int mServerFailure = 0;
    int mSDKFailure = 0;
    String mSessionId = "";
    Integer mVerifyNum = 0;
    long mLastRTT = 0;

    /**
     * Paired by index with mRequestEndTime for getAverageRTT.
     */
    List<Long> mRequestStartTime = new ArrayList<Long>();
    List<Long> mRequestEndTime = new ArrayList<Long>();
    List<ActionResult> mActionResults = new ArrayList<ActionResult>();
    /**
     * Threads of the started verify requests; they are joined before any result is read.
     */
    private final List<Thread> mThreadList = new ArrayList<Thread>();

    @Override
    public void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl,
                           AccessInfo accessInfo) {
        // If a URL is malformed, the exception is only logged, so that URL and any after it keep
        // their previous values.
        try {
            mStartSessionURL = new URL(startSessionUrl);
            mVerifyServiceURL = new URL(verifyUrl);
            mEndSessionURL = new URL(endSessionUrl);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "invalid url", e);
        }
        mAccessInfo = accessInfo;
        mIsSessionEnd = false;
        mPairVerificationResult = 1;
        mVerifyNum = 0;
        mSessionId = "";
        mNetworkFailure = mServerFailure = mSDKFailure = 0;
        mActionResults.clear();
        mThreadList.clear();
    }

    @Override
    public String startSession(String userId, FaceImageVerificationParameter parameter)
            throws JSONException, IOException {
        JSONObject reply = RequestWithSignatureHelper.requestWithSignature(mStartSessionURL, "POST",
                mAccessInfo, mDeviceId, new JSONObject().put("user_id", userId), 5000, 15000);
        // A non-zero rtn becomes an IOException carrying the server's message, so callers handle a
        // refused start like a network error.
        if (reply.getInt("rtn") != 0) {
            throw new IOException("session start refused: " + reply.getString("message"));
        }
        mSessionId = reply.getString("session_id");
        return mSessionId;
    }

    /**
     * A failed action is recorded without a request, as in FaceImageVerificationClientImpl2.
     */
    @Override
    public void sendImageToVerify(String images, List<DetectionFrame> frames)
            throws JSONException, IOException {
        // The session id set by startSession gates this method; while it is empty the call throws.
        if (mSessionId.isEmpty()) {
            throw new IllegalStateException("session not started");
        }
        // frames must not be empty: the first frame's success flag, order and type describe the
        // whole action.
        DetectionFrame first = frames.get(0);
        if (!first.actionSucc) {
            ActionResult actionResult = new ActionResult();
            actionResult.actionOrder = first.actionOrder;
            actionResult.actionType = first.actionType;
            // A result of 1 is recorded for an action that did not succeed.
            actionResult.actionResult = 1;
            synchronized (mActionResults) {
                mActionResults.add(actionResult);
            }
            return;
        }
        // Requests for different actions overlap, because each thread starts at once. With one
        // frame, the query image and the action image are the same.
        Thread thread = new Thread(new VerifyRequestTask(this, first.image,
                frames.get(frames.size() - 1).image, frames));
        thread.start();
        // waitAllThreads holds this monitor while it joins, so a concurrent call waits here until
        // every join has ended.
        synchronized (mThreadList) {
            mThreadList.add(thread);
        }
    }

    private void waitAllThreads() {
        synchronized (mThreadList) {
            for (Thread thread : mThreadList) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // On interrupt, the flag is restored and waiting stops early, so results are
                    // read from whatever the threads have written so far.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public FaceImageVerificationResult getVerificationResult() {
        waitAllThreads();
        FaceImageVerificationResult result = new FaceImageVerificationResult();
        // Example: before the session result is fixed, this gives result 1 and similarity 0.
        result.result = mIsSessionEnd && mPairVerificationResult == 0 ? 0 : 1;
        result.similarity = mIsSessionEnd ? mPairVerificationScore : 0;
        return result;
    }

    @Override
    public void sendSessionResult() throws JSONException, IOException {
        waitAllThreads();
        // Entries are added as requests finish, so the list is sorted first. The three arrays are
        // then built in one pass and stay aligned by index.
        Collections.sort(mActionResults, new ActionResultOrderComparatorB());
        JSONArray actionTypes = new JSONArray();
        JSONArray actionResults = new JSONArray();
        JSONArray verifyResults = new JSONArray();
        for (ActionResult actionResult : mActionResults) {
            actionTypes.put(actionResult.actionType);
            actionResults.put(actionResult.actionResult);
            verifyResults.put(actionResult.verifyResult);
        }
        JSONObject body = new JSONObject().put("session_id", mSessionId)
                .put("action_types", actionTypes).put("action_results", actionResults)
                .put("pair_verify_results", verifyResults);
        JSONObject reply = RequestWithSignatureHelper.requestWithSignature(mEndSessionURL, "POST",
                mAccessInfo, mDeviceId, body, 5000, 15000);
        // Unlike startSession, a refusal here is only logged and no exception is raised.
        if (reply.getInt("rtn") != 0) {
            LogUtil.w(TAG, "session finish err " + reply.getString("message"));
        }
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public long getAverageRTT() {
        long total = 0;
        for (int i = 0; i < mRequestEndTime.size(); ++i) {
            total += mRequestEndTime.get(i) - mRequestStartTime.get(i);
        }
        // The average is taken with integer division over finished requests: e.g. 120 and 181 ms
        // give 150. An empty list gives 0 instead of dividing by zero.
        return mRequestEndTime.isEmpty() ? 0 : total / mRequestEndTime.size();
    }

    @Override
    public long getLastRTT() {
        return mLastRTT;
    }
}
