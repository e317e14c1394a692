/*
 * Turns a captured camera picture into an uploaded face image. onPictureTaken rotates the JPEG
 * bytes into a bitmap, shows it through the capture listener, and starts DetectAndUploadTask. For
 * type 3 the task crops the bitmap to the on-screen face guide and shows the crop. In every case
 * it then requires exactly one detected face of at least 200 by 200 pixels and uploads it as an
 * 80-quality JPEG with the device ANDROID_ID. The result returns on the main thread to both the
 * fragment and resultListener. setDatabaseImageType and setUserInfo must be called before a
 * picture arrives, because the task reads both fields.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.camerasdk.utils.ExifUtil;
import com.zaltevio.camerasdk.utils.FrameCaptureEventListener;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
import com.zaltevio.face.utilities.algorithms.DetectedRect;
import com.zaltevio.face.utilities.algorithms.FaceDetectionUtil;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;

import java.util.List;

public class DatabaseImageUploadManager implements Camera.AutoFocusCallback,
        CameraManager.CameraPictureCallback, FrameCaptureEventListener {
    private static String TAG = "DBImageUploadManager";

    /**
     * Receives bitmaps twice per picture: the full rotated image from onPictureTaken, then the
     * cropped image from the background task's worker thread.
     */
    public interface OnCaptureIDCardEventListener {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Also used as an OnUploadResultListener in onPostExecute, and to reach the activity's views
     * and content resolver.
     */
    private Fragment fragment;
    private String userId;
    private OnUploadResultListener resultListener;
    private OnCaptureIDCardEventListener captureListener;
    private byte[] imageData;
    /**
     * 2 turns the picture an extra -90 degrees; 3 turns on cropping to the face guide; any other
     * value uploads the whole rotated image.
     */
    private int databaseImageType;
    private UserInfo userInfo;

    /**
     * Fractions from 0 to 1 of the bitmap's width and height. They are computed on the first
     * type-3 upload and reused for every later picture.
     */
    private RectF faceArea;
    // scale applied to the skeleton layout size when computing the crop area
    private float faceAreaScale = 1.2f;

    /**
     * Static, so all instances share it; each DetectAndUploadTask constructor overwrites it.
     */
    private static int quality = 100;

    public DatabaseImageUploadManager(final Fragment fragment, final String userId,
                               final OnUploadResultListener resultListener,
                               final OnCaptureIDCardEventListener captureListener) {
        this.fragment = fragment;
        this.resultListener = resultListener;
        this.captureListener = captureListener;
        this.userId = userId;
    }

    /**
     * The horizontal range is always centred in the preview, and the vertical range is centred on
     * the guide's middle. Example: guide 600x400 at top 700 in a 1080x1920 preview gives
     * widthRatio 0.667, heightRatio 0.25 and topRatio 0.469, so left is 0.167, right 0.833, top
     * 0.344 and bottom 0.594. Views must be laid out with nonzero sizes, and the fragment must
     * still have an activity.
     */
    private RectF calculateFaceArea() {
        RectF ratio = new RectF();
        final String packageName = fragment.getActivity().getPackageName();
        final int skeletonViewId = ResourceGetter.getResourceIdByName(packageName,"id",
                "yitu_face_faceSkeletonImageLayout");
        final View skeletonView = fragment.getActivity().findViewById(skeletonViewId);
        final int previewViewId = ResourceGetter.getResourceIdByName(packageName,"id",
                "yitu_face_cameraPreviewView");
        final View previewView = fragment.getActivity().findViewById(previewViewId);
        Float widthRatio = (float)skeletonView.getWidth()/previewView.getWidth()*faceAreaScale;
        Float heightRatio = (float)skeletonView.getHeight()/previewView.getHeight()*faceAreaScale;
        // getHeight()/2 is integer division before the float cast, so an odd height drops half a
        // pixel.
        Float topRatio = (float)(skeletonView.getTop()+skeletonView.getHeight()/2)/previewView.getHeight();

        // clamp the scaled area to the preview bounds
        ratio.left = Math.max((1.0f-widthRatio)/2, 0.0f);
        ratio.right = Math.min((1+widthRatio)/2, 1.0f);
        ratio.top = Math.max(topRatio-heightRatio/2, 0.0f);
        ratio.bottom = Math.min(topRatio+heightRatio/2, 1.0f);

        Rect skeletonDrawingRect = new Rect();
        skeletonView.getDrawingRect(skeletonDrawingRect);
        Log.i(TAG, "skeleton layout size: " + skeletonDrawingRect);

        Rect previewViewDrawingRect = new Rect();
        previewView.getDrawingRect(previewViewDrawingRect);
        Log.i(TAG, "preview view size: " + previewViewDrawingRect);

        Log.i(TAG, "face area ratio percent: " + ratio);

        return ratio;
    }

    /**
     * Returns false only when no task has been created yet; otherwise it requests interruption of
     * the latest task and returns true, even if that task already finished.
     */
    public boolean cancelUploadTask()
    {
        boolean ans = true;
        if(uploadTask!= null) {
            uploadTask.cancel(true);
        }
        else
        {
            ans = false;
        }
        return ans;
    }
    /**
     * Only logs and reports true; this class does no work for this callback.
     */
    @Override
    public boolean handleImageCallback(Bitmap bitmap, final ImageView leftImageView,
                                          final ImageView rightImageView) {
        Log.i(TAG, "in handleImageCallback()...");
        return true;
    }

    /**
     * Same as the bitmap overload: logs and returns true without reading the data.
     */
    @Override
    public boolean handleImageCallback(final byte[] data, final CameraManager.CameraProxy camera,
                                          final ImageView leftImageView,
                                          final ImageView rightImageView) {
        Log.i(TAG, "in handleImageCallback(final byte[] data,...)...");
        return true;
    }

    /**
     * Only logs the focus result; capture does not wait on it here.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.i(TAG, "onAutoFocus..." + success);
        Log.i(TAG, "onAutoFocus done");
    }

    /**
     * Holds the most recent task; each new picture replaces it without cancelling the one before.
     */
    private DetectAndUploadTask uploadTask;
    @Override
    public void onPictureTaken(final byte[] data, CameraManager.CameraProxy camera) {
        LogUtil.i(TAG, "onPictureTaken...");

        float rotation = 0;
        switch(databaseImageType)
        {
            case 2:
                rotation = -90;
                break;

            default:
                rotation = 0;
        }

        // The EXIF orientation is read from the raw JPEG bytes before they are decoded.
        int currentExifOrientation = ExifUtil.getOrientation(ExifUtil.getExif(data));// current image orientation
        Bitmap bitmap = ImageUtil.convertByteArrayToBitmap(data, camera.getCamera());

        // Angle = (rotation - 90 - exif + 720) % 360; the +720 keeps the value non-negative for
        // every case here. Example: type 3 with EXIF 90 gives (0 - 90 - 90 + 720) % 360 = 180;
        // type 2 with EXIF 0 also gives 180.
        bitmap = ImageUtil.getRotateBitmap(bitmap, (rotation-90-currentExifOrientation+360*2) % 360);

        // Shows the full rotated image at once, before the crop and detection that follow.
        captureListener.onCaptured(bitmap);

        uploadTask = new DetectAndUploadTask(bitmap, quality);
        // On HONEYCOMB and later the thread pool is used, so tasks from repeated captures can run
        // in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            uploadTask.execute();
        }

        LogUtil.i(TAG, "onPictureTaken done");
    }


    /**
     * Raw AsyncTask: doInBackground returns a Pair<Boolean, String>, which onPostExecute casts
     * back on the main thread.
     */
    final class DetectAndUploadTask extends AsyncTask {
        private Bitmap bitmap;
        public DetectAndUploadTask(Bitmap image, int quality) {
            bitmap = image;
            DatabaseImageUploadManager.quality = quality;
        }

        /**
         * Returns (success, message). success is true only when the uploader returns 0. Multiple
         * faces, no face or a small face skip the upload and return false, and an exception
         * returns false with its text. The message is only logged by onPostExecute.
         */
        private Pair<Boolean, String> detectAndUpload() {
            boolean result = false;
            String message = "";

            // crop the picture taken according to the area in which the face should be put
            Log.i(TAG, "crop image to display area");
            Rect cropRect = new Rect();
            Bitmap displayedImage;
            if(databaseImageType == 3) {
                if(faceArea==null) {
                    faceArea = calculateFaceArea();
                }

                cropRect.left = (int)(bitmap.getWidth()*faceArea.left);
                cropRect.top = (int)(bitmap.getHeight()*faceArea.top);
                // Width and height are rounded down to even numbers by (x/2)<<1. For example, a
                // bitmap 1000 wide with a face-area width of 0.6015 gives 601, which becomes 600.
                cropRect.right = cropRect.left + (((int)(bitmap.getWidth()*faceArea.width())/2)<<1);
                cropRect.bottom = cropRect.top + (((int)(bitmap.getHeight()*faceArea.height())/2)<<1);

                displayedImage = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
                    cropRect.width(), cropRect.height());
            }
            else {
                displayedImage = bitmap;
                cropRect = new Rect(0, 0, displayedImage.getWidth(), displayedImage.getHeight());
            }

            // Drops the task's reference to the full bitmap; for non-type-3 images displayedImage
            // still refers to it.
            bitmap = null;

            Log.i(TAG, "display image crop rect: " + cropRect);
            // Called on the worker thread; the fragment's implementation posts the work to its
            // view.
            captureListener.onCaptured(displayedImage);

            Log.i(TAG, "TODO: illumination test");

            Log.i(TAG, "detect face on display image...");
            // Faces are detected on the cropped image, so the size check below is measured in
            // cropped pixels.
            List<DetectedRect> detectedRects =  FaceDetectionUtil.DetectAndroid(displayedImage);
            Log.i(TAG, "detect face on display image..." + "find "
                     + detectedRects.size() + " faces");

            if(detectedRects.size() > 1) {
                message = "上传图像中有多张人脸";
            }
            else if(detectedRects.size() == 0) {
                message = "上传图像中没有检测到人脸";
            }
            else {// 1 == detectedRects.size()

                DetectedRect detectedRect =  detectedRects.get(0);
                Log.i(TAG, "detect face on display image..." +
                        "face size: " + detectedRect.rect +
                        ", score: " + detectedRect.score);

                // Both sides must reach 200 pixels; a 250x180 face is rejected as too small.
                if(detectedRect.rect.width()<200 || detectedRect.rect.height()<200) {
                    message = "上传图像中的人脸太小";
                }
                else { // rect.width()>=200&&rect.height()>=200
                    Log.i(TAG, "find a suitable face, uploading...");

                    try {
                        // Inside the try: a fragment detached meanwhile has no activity, and the
                        // upload then ends as refused.
                        String androidId = Settings.Secure.getString(fragment.getActivity().
                                getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        DatabaseImageUploaderImpl databaseImageUploader =
                                new DatabaseImageUploaderImpl(androidId);
                        // The image type is passed as a fixed 3, and the JPEG is encoded at
                        // quality 80.
                        int uploadResult = databaseImageUploader.UploadUserImage(
                                userInfo, 3, ImageUtil.convertBitmapToJPEGByteArray(displayedImage, 80));
                        result = (0==uploadResult);
                        message = "上传成功";
                    }
                    catch (Exception exception) {
                        // Any exception in the upload block, such as an uploader error or a null
                        // activity, lands here and is treated as refused rather than failed.
                        result = false;
                        message = exception.toString();
                    }
                }
            }

            return new Pair<Boolean, String>(result, message);
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return detectAndUpload();
        }

        @Override
        protected final void onPostExecute(Object uploadResult) {
            // true maps to onUploadSuccess, false to onUploadRefused, and null to onUploadFail.
            // Success and refusal are sent to the fragment and resultListener only while the
            // fragment is still added; otherwise they are just logged.
            Pair<Boolean, String> result = (Pair<Boolean, String>)uploadResult;
            Boolean uploadSuccess = result.first;
            String message = result.second;
            Log.i(TAG, "database image upload message: " + message);

            if(null == uploadSuccess) {
                ((OnUploadResultListener) fragment).onUploadFail();
                resultListener.onUploadFail();
            }
            else if(uploadSuccess) {
                if (fragment.isAdded()) {
                    ((OnUploadResultListener) fragment).onUploadSuccess();
                    resultListener.onUploadSuccess();
                }
                Log.i(TAG, "upload database image success");
            }
            else { // uploadSuccess==false
                if (fragment.isAdded()) {
                    ((OnUploadResultListener)fragment).onUploadRefused();
                    resultListener.onUploadRefused();
                }
                Log.i(TAG, "upload database image failed");
            }
        }

        @Override
        protected final void onProgressUpdate(Object[] progress) {
            // Expects an Integer array of at least three values and shows the third; it does
            // nothing when no progress bar was set.
            Integer[] progressValue = (Integer[])progress;
            if(uploadProgressBar != null) {
                uploadProgressBar.setProgress(progressValue[2]);
            }
        }
    }

    public void setDatabaseImageType(int databaseImageType) {
        // The fragment sets 3 here in startCaptureSemiIDCard; the value is read when
        // onPictureTaken and the upload task run.
        this.databaseImageType = databaseImageType;
    }

    private ProgressBar uploadProgressBar;
    public void setUploadProgressView(ProgressBar uploadProgressBar) {
        // Set by the fragment in onCreateView; until then progress updates are ignored.
        this.uploadProgressBar = uploadProgressBar;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Passed to the uploader, so it must be set before a picture is taken; the fragment sets
        // it in onCreate.
        this.userInfo = userInfo;
    }
}
