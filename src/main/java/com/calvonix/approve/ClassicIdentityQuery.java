/*
 * Turns one reply of the name-and-ID check into fields that the getters read. The public
 * constructor sends the request through IdVerifyServiceImpl using the shared AppConfig. The
 * package constructor only parses a reply it is given, which lets SimpleIdentityQuery reuse the
 * parsing for the other request. The result fields stay "" unless error_no is "0" and results has
 * at least one entry.
 */
package com.calvonix.approve;

import com.calvonix.card.IdVerifyServiceImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the user's name and ID number with the real-name service (2000205; respcd "3000" when
 * they match). Blocks on the network, so it is built on a worker thread.
 */
public class ClassicIdentityQuery {
    private String errorNo = "";
    /**
     * This default survives only when the reply is not valid JSON (an empty reply, for instance),
     * because the JSONException is thrown before error_info is read.
     */
    private String errorInfo = "网络异常，请重新尝试";
    private String status = "";
    private String respCode = "";
    private String respInfo = "";
    private String facePicMps = "";

    public ClassicIdentityQuery() {
        this(IdVerifyServiceImpl.getInstance().verifyNameAndIdNo(AppConfig.getInstance()));
    }

    ClassicIdentityQuery(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // optString gives "" for a missing key, so a JSON reply without error_info replaces
            // the default message with an empty one.
            errorNo = json.optString("error_no");
            errorInfo = json.optString("error_info");
            JSONArray results = json.optJSONArray("results");
            if ("0".equals(errorNo) && results != null && results.length() > 0) {
                // Only the first result is read; any further entries are ignored.
                json = results.getJSONObject(0);
                status = json.optString("status");
                respCode = json.optString("respcd");
                respInfo = json.optString("respinfo");
                facePicMps = json.optString("facePicMPS");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getStatus() {
        return status;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespInfo() {
        return respInfo;
    }

    public String getFacePicMps() {
        return facePicMps;
    }
}
