/*
 * Static state, guarded by the class lock, that gathers per-action booleans and one session-result
 * object, which submit sends as one signed POST. setUserInfo must run before submit.
 * reportActionResult may run any number of times, while reportSessionResult replaces any earlier
 * result. submit takes and clears the collected state before any check or network call, so a
 * failed upload does not send old data again on the next call.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.UserInfo;

import java.io.IOException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects one session's usage (each action's pass/fail, then the session result) and submit()
 * uploads it, signed, to the user usage mark service. Without a user from a pair-verification
 * session start, or without that URL, submit() only discards what was collected.
 */
public class VerificationReporter {
    private static UserInfo userInfo;
    /**
     * Booleans in report order; e.g. pass, fail, pass gives [true,false,true].
     */
    private static JSONArray actionResults = new JSONArray();
    private static JSONObject sessionResult;

    public static synchronized void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static synchronized void reportActionResult(boolean pass) {
        actionResults.put(pass);
    }

    public static synchronized void reportSessionResult(boolean isLiveness, boolean isSamePerson,
                                                        int similarity, boolean isPass) {
        try {
            sessionResult = new JSONObject().put("is_liveness", isLiveness)
                    .put("is_same_person", isSamePerson).put("similarity", similarity)
                    .put("is_pass", isPass);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Holds the class lock for the whole request, so reports from other threads wait for it,
     * bounded by the 3000 ms connect and 5000 ms per-read timeouts.
     */
    public static synchronized void submit() throws IOException, JSONException {
        JSONObject body = sessionResult;
        JSONArray actions = actionResults;
        sessionResult = null;
        actionResults = new JSONArray();
        // Checked after clearing, so a session with no user, no result or no URL is dropped and
        // not kept for later.
        if (userInfo == null || body == null || ServiceURLs.getUserMarkUploadURL() == null) {
            return;
        }
        // Adds to the stored result, so the body holds is_liveness, is_same_person, similarity,
        // is_pass, user_id and action_results.
        body.put("user_id", userInfo.getUserId()).put("action_results", actions);
        JSONObject reply = RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getUserMarkUploadURL()), "POST", userInfo.getAccessInfo(),
                null, body, 3000, 5000);
        // A missing rtn or message throws JSONException; a non-zero rtn becomes an IOException
        // carrying the server's message.
        if (reply.getInt("rtn") != 0) {
            throw new IOException("usage mark refused: " + reply.getString("message"));
        }
    }
}
