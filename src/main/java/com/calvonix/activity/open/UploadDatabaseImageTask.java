/*
 * Uploads one image through DatabaseImageSDK, then checks which image types the server lists for
 * the user. It posts an UploadResultDialogTask carrying the outcome to the UI thread.
 */
package com.calvonix.activity.open;

import android.util.Log;

import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.utilities.datatype.UserInfo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Does a blocking upload and status check. Its result, or a failure when either times out or
 * cannot reach the server, reaches the UI only through runOnUiThread.
 */
final class UploadDatabaseImageTask implements Runnable {

    /**
     * Package-visible so UploadResultDialogTask can reach the activity's views.
     */
    final MainActivity activity;

    private UserInfo userInfo;

    private Integer imageType;

    private byte[] imageData;

    UploadDatabaseImageTask(MainActivity activity, UserInfo userInfo, Integer imageType,
                            byte[] imageData) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.imageType = imageType;
        this.imageData = imageData;
    }

    @Override
    public final void run() {
        try {
            // A new SDK object is made on each run, and the upload and the status check share it.
            DatabaseImageSDK databaseImageSDK = new DatabaseImageSDK(activity);
            databaseImageSDK.uploadDatabaseImage(userInfo, imageType, imageData);

            // The check reads activity.userInfo at this moment, not the userInfo field passed to
            // the constructor.
            List<Integer> uploadedList = databaseImageSDK.checkDatabaseImageStatus(
                    activity.userInfo);
            Log.i("uploadDataBaseImage", "CheckUserImageUploadResult: " + uploadedList);
            // List.contains compares by equals, so a boxed Integer matches by value. Example: a
            // list [1, 3] with imageType 3 gives true.
            boolean result = uploadedList.contains(imageType);

            activity.runOnUiThread(new UploadResultDialogTask(this, result));

        } catch (TimeoutException ex) {
            Log.e(MainActivity.TAG, "timeout : ", ex);
            activity.runOnUiThread(new UploadResultDialogTask(this, false));
        } catch (IOException e) {
            Log.e(MainActivity.TAG, "io error : ", e);
            activity.runOnUiThread(new UploadResultDialogTask(this, false));
        }
    }
}
