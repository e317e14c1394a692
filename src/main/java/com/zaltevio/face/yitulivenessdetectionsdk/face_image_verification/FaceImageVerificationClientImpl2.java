/*
 * Runs one face image verification session. initClient parses the three service URLs and resets
 * the failure counters, startSession clears the previous session's results, and sendImageToVerify
 * passes only the first accepted frame to a background ImageVerifyRequestTask. That task writes
 * the server's pair result, similarity, log id and timing straight into this object's
 * package-visible fields and appends an ActionResult. getVerificationResult joins the request
 * threads before reading those fields. sendSessionResult sorts the collected action results by
 * order and posts them as parallel arrays to the status upload URL; initClient must run first
 * because it creates the thread list the other methods use.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FaceImageVerificationClientImpl2
        implements FaceImageVerificationClientIf,
        FaceImageVerificationNetworkMonitorIf{

    private static final String TAG = "FaceImageVerificationClientImpl2";

    /**
     * The fields without private are written from ImageVerifyRequestTask's thread as well as from
     * the caller's.
     */
    String mDeviceId;
    AccessInfo mAccessInfo;
    String mUserId;
    URL mVerifyServiceURL = null;
    private URL mStartSessionURL = null;
    private URL mEndSessionURL = null;

    /**
     * Reset only by initClient, not by startSession, so once a session has ended every later
     * sendImageToVerify call returns at once until initClient runs again.
     */
    Boolean mIsSessionEnd = false;
    /**
     * Starts at 1 and is set from the server reply; getPairVerificationResult reports 0 only when
     * this is 0 and the session has ended.
     */
    int mPairVerificationResult = 1;
    float mPairVerificationScore = (float) 0.0;

    int mNetworkFailure = 0;
    int mServerFailure = 0;
    int mSDKFailure = 0;
    /**
     * Must not be empty when sendImageToVerify runs; startSession sets it to a placeholder and a
     * successful reply replaces it.
     */
    String mSessionId = "onlyliveness";

    private List<Thread> mThreadList;
    /**
     * Cleared by startSession and set by waitAllThreads, so the join happens once per session.
     */
    private Boolean mAllThreadStopped = false;
    /**
     * Counts the requests sent in this session; a value above 0 makes sendImageToVerify drop
     * further frames.
     */
    private Integer mVerifyNum = 0;

    private int mTotalTraffic = 0;
    
    long mLastRTT = 0;
    
    List<Long> mRequestStartTime = new ArrayList<Long>();
    List<Long> mRequestEndTime = new ArrayList<Long>();
    List<ActionResult> mActionResults = new ArrayList<ActionResult>();

    private FaceImageVerificationParameter mPairVerificationConfig;
    
    /**
     * For example, an ended session with server result 0 gives 0, while result 0 in a session that
     * never ended gives 1.
     */
    private int getPairVerificationResult() {
        waitAllThreads();
        if (mIsSessionEnd && mPairVerificationResult == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns 0.0 when no successful reply or empty thread list has ended the session; otherwise
     * it returns the similarity from the server reply.
     */
    private float getPairVerificationSimilarity() {
        waitAllThreads();
        if (!mIsSessionEnd) {
            LogUtil.e(TAG, "get pair verify similarity before session ended");
            return (float) 0.0;
        }
        return mPairVerificationScore;
    }

    /**
     * Joins every request thread once. Later calls do nothing until the next session starts. An interrupted join is logged and retried, so this returns only after each
     * thread has finished.
     */
    private void waitAllThreads(){
        if (!mAllThreadStopped) {
            for (Thread thread : mThreadList) {
                while (thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        LogUtil.w(TAG, "" + e);
                    }
                }
            }
            // No request thread was started (for example, the first frame's action failed), so the
            // session is marked ended here.
            if (mThreadList.size() == 0){
                mIsSessionEnd = true;
            }
            mThreadList.clear();
            mAllThreadStopped = true;
        }
    }
    
    public List<ActionResult> getActionResults() {
        // Sorts the shared list in place and returns that same list, so callers see later
        // additions and each later sort.
        Collections.sort(mActionResults, new ActionOrderComparator());
        return mActionResults;
    }
    
    @Override
    public long getAverageRTT() {
        long totalRTT = 0;
        // Sums end minus start over the recorded end times, and only when the pair result is 0;
        // for start times 100 and 300 with one end time of 250, it returns 150.
        if (mPairVerificationResult == 0) {
            for (int i = 0; i < mRequestEndTime.size(); ++i) {
                totalRTT += (mRequestEndTime.get(i) - mRequestStartTime.get(i));
            }
        }
        return totalRTT;
    }

    @Override
    public long getLastRTT() {
        return mLastRTT;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }
    
    @Override
    public FaceImageVerificationResult getVerificationResult()
            throws IOException, JSONException {
        FaceImageVerificationResult faceImageVerificationResult = new FaceImageVerificationResult();
        // Blocks until the request thread finishes; the joins inside the two getters below do
        // nothing because the join flag is already set.
        waitAllThreads();
        faceImageVerificationResult.result = getPairVerificationResult();
        faceImageVerificationResult.similarity = getPairVerificationSimilarity();
        return faceImageVerificationResult;
    }

    @Override
    public void initClient(String startSessionUrl,
                           String verifyUrl,
                           String endSessionUrl,
                           AccessInfo accessInfo) {
        // A malformed URL is logged and not rethrown; that URL and the ones after it keep their
        // earlier values, which are null on first use.
        try {
            mStartSessionURL = new URL(startSessionUrl);
            mVerifyServiceURL = new URL(verifyUrl);
            mEndSessionURL = new URL(endSessionUrl);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "invalid url", e);
        }
        mAccessInfo = accessInfo;
        mIsSessionEnd = false;
        // Each call replaces the thread list, so any threads from an earlier session are no longer
        // joined.
        mThreadList = new ArrayList<Thread>();
        mSDKFailure = 0;
        mServerFailure = 0;
        mNetworkFailure = 0;
    }

    /**
     * Sets a non-empty placeholder id so the check in sendImageToVerify passes. A successful reply
     * later replaces it with the server's logid. The last session's results are cleared.
     */
    @Override
    public String startSession(String userId, FaceImageVerificationParameter parameter)
            throws JSONException, IOException, NullPointerException {
        mVerifyNum = 0;
        mAllThreadStopped = false;
        mPairVerificationResult = 1;
        mPairVerificationScore = (float) 0.0;
        mActionResults.clear();
        mUserId = userId;
        mSessionId = "invalid";
        return mSessionId;
    }

    @Override
    public void sendImageToVerify(String images, List<DetectionFrame> detectionFrames) throws JSONException, IOException, NullPointerException {
        if (mIsSessionEnd) {
            return;
        }
        if (mSessionId.isEmpty()) {
            throw new IllegalStateException("session not started");
        }
        // only the first verification request of a session is sent
        synchronized (mVerifyNum) {
            if (mVerifyNum > 0) {
                return;
            }
            mVerifyNum++;
        }
        // Only the first frame of the list is used; the list must hold at least one frame or
        // get(0) throws.
        if (detectionFrames.get(0).actionSucc == false) {
            // A failed action is still recorded, with its order and type, so it appears in
            // getActionResults and the status upload.
            ActionResult actionResult = new ActionResult();
            actionResult.actionOrder = detectionFrames.get(0).actionOrder;
            actionResult.actionType = detectionFrames.get(0).actionType;
            synchronized (mActionResults) {
                mActionResults.add(actionResult);
            }
            LogUtil.e(TAG, "动作检测失败, 不发送身份认证请求");
            return;
        } else {
            byte[] image = detectionFrames.get(0).image;
            Thread thread = new Thread(new ImageVerifyRequestTask(this, image, detectionFrames));
            thread.start();
            // Added after start so that waitAllThreads can join it; the thread writes its results
            // straight into this client.
            mThreadList.add(thread);
        }
    }

    public void sendSessionResult() throws JSONException, IOException {
        // request params: action_types (actions in order), action_results,
        // pair_verify_results, pair_verify_similarities
        Collections.sort(mActionResults,new ActionOrderSortComparator());
        List<Integer> actionTypes = new ArrayList<Integer>();
        List<Integer> actionResults = new ArrayList<Integer>();
        List<Integer> pairVerifyResults = new ArrayList<Integer>();
        List<Double> pairVerifySimilarities = new ArrayList<Double>();

        for (ActionResult actionResult : mActionResults) {
            actionTypes.add(actionResult.actionType);
            actionResults.add(actionResult.actionResult);
            pairVerifyResults.add(actionResult.verifyResult);
            pairVerifySimilarities.add(actionResult.verifyScore);
        }

        JSONObject requestBody = new JSONObject();
        requestBody.put("action_types", actionTypes);
        requestBody.put("action_results", actionResults);
        requestBody.put("pair_verify_results", pairVerifyResults);
        requestBody.put("pair_verify_similarities", pairVerifySimilarities);

        JSONObject jsonObject = RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getStatusUploadURL()), "POST",
                mAccessInfo, mDeviceId,requestBody, 5000, 15000);
        // A non-zero rtn is only logged; nothing is thrown, and the local action results are kept.
        if (jsonObject.getInt("rtn") != 0) {
            LogUtil.w(TAG, "upload log err " + jsonObject.getString("message"));
            return;
        }
    }
}
