/*
 * Identifies the user of a session and carries the AccessInfo that signs that user's requests.
 * toString writes every field into a JSON object and fromString parses that form back, so both
 * must use the same key names. userId, accessId and accessKey are required; citizenId and userName
 * may be absent. citizenId and userName have no setters, so only fromString fills them.
 */
package com.zaltevio.face.utilities.datatype;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user a session or a database image belongs to. toString/fromString carry it through a
 * Bundle, access info included.
 */
public class UserInfo {
    public static final String BUNDLE_KEY = "com.zaltevio.face.userInfo";

    private final String userId;
    private final AccessInfo accessInfo;
    private String citizenId;
    private String userName;

    public UserInfo(String userId, AccessInfo accessInfo) {
        this.userId = userId;
        this.accessInfo = accessInfo;
    }

    public String getUserId() {
        return userId;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        try {
            // Passing a null value to JSONObject.put removes the key, so an unset citizenId or
            // userName is left out of the text.
            return new JSONObject().put("userId", userId)
                    .put("accessId", accessInfo.getAccessId()).put("accessKey", accessInfo.getAccessKey())
                    .put("citizenId", citizenId).put("userName", userName).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static UserInfo fromString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            UserInfo userInfo = new UserInfo(json.getString("userId"),
                    new AccessInfo(json.getString("accessId"), json.getString("accessKey")));
            // The null fallback turns a missing key back into null, which matches what toString
            // left out.
            userInfo.citizenId = json.optString("citizenId", null);
            userInfo.userName = json.optString("userName", null);
            return userInfo;
        } catch (JSONException e) {
            // Bad or incomplete text arrives as IllegalArgumentException, so callers need not
            // handle the checked JSONException.
            throw new IllegalArgumentException(e);
        }
    }
}
