/*
 * Builds one JSON body from the user id, the image type and the JPEG encoded as Base64. It posts
 * that body through RequestWithSignatureHelper with the user's access info and the device id, then
 * returns the reply's rtn.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import android.util.Base64;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.UserInfo;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one database image of a user to the upload database image service and returns the
 * server's rtn (0 accepted).
 */
public class DatabaseImageUploaderImpl {
    private final String deviceId;

    public DatabaseImageUploaderImpl(String androidId) {
        deviceId = androidId;
    }

    public int UploadUserImage(UserInfo userInfo, int imageType, byte[] jpeg)
            throws IOException, JSONException {
        // NO_WRAP keeps the Base64 free of newline characters inside the JSON string; the image is
        // held in memory both as bytes and as text.
        JSONObject body = new JSONObject().put("user_id", userInfo.getUserId())
                .put("database_image_type", imageType)
                .put("database_image_content", Base64.encodeToString(jpeg, Base64.NO_WRAP));
        // A reply without an integer rtn throws JSONException instead of returning;
        // DatabaseImageSDK turns that into IOException.
        return RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getUploadDatabaseImageURL()), "POST", userInfo.getAccessInfo(),
                deviceId, body, 5000, 15000).getInt("rtn");
    }
}
