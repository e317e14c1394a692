/*
 * Runs a two-step face comparison inside its constructor. It clears AppConfig's order seq, sends
 * compareFace and stores the first result's sysseqnb as the new order seq. It then asks
 * queryFaceScore about that seq and keeps mpssim, status, respcd and respinfo. read parses each
 * reply and overwrites errorNo and errorInfo, so after construction they describe the last reply
 * read. If the first step fails, the second is never sent and the score stays 0.
 */
package com.calvonix.approve;

import com.calvonix.card.IdVerifyServiceImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the live face photo (livePhoto) with the photo on record for the user's ID number:
 * sends 2000101, keeps its sysseqnb as the order seq (empty when it fails), then polls 2000102 for the score. Blocks on
 * the network, so it is built on a worker thread.
 */
public class FaceScoreQuery {
    private double score;
    private String respCode = "";
    private String status = "";
    private String respInfo = "";
    private String errorInfo = "网络异常，请重新尝试";
    private String errorNo = "";

    public FaceScoreQuery() {
        AppConfig config = AppConfig.getInstance();
        IdVerifyServiceImpl api = IdVerifyServiceImpl.getInstance();
        try {
            // Cleared first, so a failed comparison never leaves behind an order seq from an
            // earlier attempt.
            config.setOrderSeq("");
            JSONObject json = read(api.compareFace(config));
            if (json != null) {
                config.setOrderSeq(json.optString("sysseqnb"));
                // The seq is read back from config, which gives the value stored on the previous
                // line.
                json = read(api.queryFaceScore(config.getOrderSeq(), config.getAppId(), config.getAppSecret()));
                if (json != null) {
                    // 0 when mpssim is missing or not a number, the same as the field's default.
                    score = json.optDouble("mpssim", 0);
                    status = json.optString("status");
                    respCode = json.optString("respcd");
                    respInfo = json.optString("respinfo");
                }
            }
        } catch (JSONException e) {
            // A JSONException from either reply ends the sequence; fields already set keep their
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Keeps error_no and error_info; returns results[0], or null on an error or no result.
     */
    private JSONObject read(String reply) throws JSONException {
        JSONObject json = new JSONObject(reply);
        errorNo = json.optString("error_no");
        errorInfo = json.optString("error_info");
        JSONArray results = json.optJSONArray("results");
        // For example, {"error_no":"0","results":[]} gives null, and so does error_no "1" even
        // when results are present.
        return "0".equals(errorNo) && results != null && results.length() > 0 ? results.getJSONObject(0) : null;
    }

    public double getScore() {
        return score;
    }

    /**
     * The replies carry one score only (mpssim), so it is the local score too.
     */
    public double getLocalScore() {
        return score;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getStatus() {
        return status;
    }

    public String getRespInfo() {
        return respInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorNo() {
        return errorNo;
    }
}
