/*
 * Wraps the signed database image requests for one device. The constructor reads ANDROID_ID once,
 * and both methods send it with the user's access info. uploadDatabaseImage delegates to
 * DatabaseImageUploaderImpl and turns a non-zero rtn into IOException. checkDatabaseImageStatus
 * posts the user id itself and converts database_image_types into a list. Both map
 * SocketTimeoutException to TimeoutException and JSONException to IOException, so callers see only
 * those two checked exceptions.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import android.content.Context;
import android.provider.Settings;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.UserInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking upload and status check of a user's database images. A request that times out throws
 * TimeoutException; a refusal or an unreadable reply throws IOException.
 */
public class DatabaseImageSDK {
    private final String deviceId;

    public DatabaseImageSDK(Context context) {
        // Read once here and reused as the device id of every request this object sends.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void uploadDatabaseImage(UserInfo userInfo, int imageType, byte[] data)
            throws IOException, TimeoutException {
        try {
            // A fresh uploader for each call; its only state is the device id.
            int rtn = new DatabaseImageUploaderImpl(deviceId).UploadUserImage(userInfo, imageType, data);
            if (rtn != 0) {
                throw new IOException("database image refused, rtn " + rtn);
            }
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        } catch (JSONException e) {
            // Thrown when the reply has no integer rtn.
            throw new IOException(e);
        }
    }

    /**
     * Returns the image types the server holds for the user.
     */
    public List<Integer> checkDatabaseImageStatus(UserInfo userInfo) throws IOException, TimeoutException {
        try {
            JSONObject reply = RequestWithSignatureHelper.requestWithSignature(
                    new URL(ServiceURLs.getCheckDatabaseImageURL()), "POST", userInfo.getAccessInfo(),
                    deviceId, new JSONObject().put("user_id", userInfo.getUserId()), 5000, 15000);
            // getInt or getString on a missing key throws JSONException, which also ends up as
            // IOException.
            if (reply.getInt("rtn") != 0) {
                throw new IOException("database image check refused: " + reply.getString("message"));
            }
            JSONArray types = reply.getJSONArray("database_image_types");
            List<Integer> result = new ArrayList<Integer>();
            for (int i = 0; i < types.length(); i++) {
                // Types keep the reply's order, duplicates included: [1,2] gives [1, 2], and []
                // gives an empty list.
                result.add(types.getInt(i));
            }
            return result;
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
