/*
 * Drives a camera capture and upload screen. onCreate parses the UserInfo from the arguments and
 * builds a DatabaseImageUploadManager, and onCreateView inflates the layout, binds views by
 * resource name and sets up a PhotoModule that is given the manager as its shutter raw-data
 * callback. The manager calls onCaptured with bitmaps, which switches the screen from the capture
 * layout to the image preview, and later calls onUploadSuccess, onUploadFail or onUploadRefused to
 * pick one result panel. onCreate must run before onCreateView, because view setup hands the
 * progress bar and camera callback to the manager. The host activity must implement
 * OnUploadResultListener, since both the cancel buttons and the manager report to it.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.camerasdk.ui.CameraRootView;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.ui_utility.DisplayUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;

public class DatabaseImageUploadFragment extends Fragment
        implements DatabaseImageUploadManager.OnCaptureIDCardEventListener, OnUploadResultListener {
    public static final String TAG = "DBImageUploadFragment2";

    /**
     * Created in initCamera during onCreateView, so the lifecycle methods below that forward to it
     * assume the view has already been created.
     */
    PhotoModule photoModule;
    /**
     * Built in onCreate; TakePictureClickListener checks it for null before capturing.
     */
    DatabaseImageUploadManager uploadManager;
    /**
     * Package-visible so ReUploadClickListener can read it; stays at the int default 0 until
     * startCaptureSemiIDCard sets it to 3.
     */
    int databaseImageType;

    private RelativeLayout captureLayout;
    private RelativeLayout idCardImagePreviewLayout;
    /**
     * Package-visible because ImagePreviewRunnable sets its bitmap and height directly.
     */
    ImageView idCardPreviewView;
    private RelativeLayout captureSemiIDCardHintLayout;

    private CameraRootView cameraRootView;
    private View rootView;

    /**
     * The listeners are built at field initialisation and keep a reference to this fragment; the
     * capture and result buttons are bound to them in onCreateView.
     */
    private View.OnClickListener reUploadClickListener = new ReUploadClickListener(this);

    private View.OnClickListener cancelClickListener = new CancelClickListener(this);

    private View.OnClickListener takePictureClickListener = new TakePictureClickListener(this);

    /**
     * Must run after rootView is inflated, because it looks up the preview view inside it.
     */
    private void initCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        // Each camera index is checked; when several cameras face the front, each match overwrites
        // the extra, so the last one found is stored. When none does, no extra is written.
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                getActivity().getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);
            }
        }

        String packageName = getActivity().getPackageName();
        int previewViewId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_cameraPreviewView");
        photoModule = new PhotoModule();
        photoModule.init(getActivity(), rootView.findViewById(previewViewId));
        photoModule.setPlaneMode(true, false);
        // Registers the upload manager as the receiver of raw shutter data from this PhotoModule.
        photoModule.setShutterRawDataCallback(uploadManager);
    }

    /**
     * Shows one panel for each code: 0 progress, 1 success, 2 failure, 3 refused. Each panel's
     * visibility is set on its own comparison, so any other code hides all four. For example,
     * onUploadFail passes 2 and leaves only the failure hint visible.
     */
    private void showResultLayout(int result) {
        String packageName = getActivity().getPackageName();
        int uploadProgressBarLayoutId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_progressBarLayout");
        RelativeLayout uploadProgressBarLayout =
                rootView.findViewById(uploadProgressBarLayoutId);
        int hintUploadResultOkId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_hintUploadResultOk");
        RelativeLayout hintUploadResultOk =
                rootView.findViewById(hintUploadResultOkId);
        int hintUploadResultFailId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_hintUploadResultFail");
        RelativeLayout hintUploadResultFail =
                rootView.findViewById(hintUploadResultFailId);
        int hintUploadResultRefusedId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_hintUploadResultRefused");
        RelativeLayout hintUploadResultRefused =
                rootView.findViewById(hintUploadResultRefusedId);

        uploadProgressBarLayout.setVisibility(result == 0 ? View.VISIBLE : View.GONE);
        hintUploadResultOk.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
        hintUploadResultFail.setVisibility(result == 2 ? View.VISIBLE : View.GONE);
        hintUploadResultRefused.setVisibility(result == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters here: the capture view is shown first, then type 3 is stored both here and in
     * the manager (where it turns on cropping in the upload task), and only then is the preview
     * resized.
     */
    public void startCaptureSemiIDCard() {
        showCaptureView();
        databaseImageType = 3;
        uploadManager.setDatabaseImageType(databaseImageType);
        adjustPreviewSize();
    }

    /**
     * Returns this fragment; onCreate passes it to the manager both as the Fragment and as the
     * capture listener.
     */
    private DatabaseImageUploadFragment getSelf() {
        return this;
    }

    private void adjustPreviewSize() {
        // resize the camera preview to a 9:16 area matching the screen width
        Point screenSize = DisplayUtil.getScreenMetrics(getActivity());
        ViewGroup.LayoutParams previewLayoutParams = cameraRootView.getLayoutParams();
        previewLayoutParams.width = screenSize.x;
        // The height is the screen width scaled by 16/9. For example, a screen 1080 pixels wide
        // gives a preview height of 1080 / 9 * 16 = 1920.
        previewLayoutParams.height = (int)(screenSize.x/9.0*16.0);
        cameraRootView.setLayoutParams(previewLayoutParams);
        // The PhotoModule is paused and resumed after the new layout parameters are applied.
        photoModule.onPause();
        photoModule.onResume();
    }

    private void showCaptureView() {
        captureLayout.setVisibility(View.VISIBLE);
        idCardImagePreviewLayout.setVisibility(View.GONE);
        // Resets the result area to the progress panel, hiding any earlier success, failure or
        // refusal hint.
        showResultLayout(0);

        captureSemiIDCardHintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Package-visible so ImagePreviewRunnable can call it once it runs on the view's thread.
     */
    final void showImagePreview() {
        captureLayout.setVisibility(View.GONE);
        idCardImagePreviewLayout.setVisibility(View.VISIBLE);
        showResultLayout(0);
    }

    public DatabaseImageUploadFragment() {
        // Required empty public constructor
    }

    /**
     * The UserInfo is stored as its toString form; onCreate reads it back with
     * UserInfo.fromString, so the two must round-trip.
     */
    public static DatabaseImageUploadFragment newInstance(UserInfo userInfo) {
        DatabaseImageUploadFragment fragment = new DatabaseImageUploadFragment();
        Bundle args = new Bundle();
        args.putString(UserInfo.BUNDLE_KEY, userInfo.toString());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCaptured(Bitmap bitmap) {
        // The manager calls this both from onPictureTaken and from its background upload task.
        // Posting to the view's queue keeps the layout change and setImageBitmap off the worker
        // thread.
        idCardPreviewView.post(new ImagePreviewRunnable(this, bitmap));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them there is no UserInfo to parse, so creation
        // stops with IllegalArgumentException.
        if (getArguments() == null) {
            LogUtil.wtf(TAG, "You should at least set RequiredSDKParameters");
            throw new IllegalArgumentException("You should at least set RequiredSDKParameters");
        }

        UserInfo userInfo = UserInfo.fromString(getArguments().getString(UserInfo.BUNDLE_KEY));
        String userId = userInfo.getUserId();
        try {
            // This cast is where a host activity that does not implement OnUploadResultListener
            // fails. The catch logs that and rethrows with a message that names the activity.
            OnUploadResultListener uploadResultListener = (OnUploadResultListener) getActivity();
            uploadManager = new DatabaseImageUploadManager(getSelf(), userId, uploadResultListener,
                    getSelf());
            uploadManager.setUserInfo(userInfo);
        }
        catch (ClassCastException exception)
        {
            LogUtil.e(TAG, "failed to create new DatabaseImageUploadManager, Exception: " + exception);
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnUploadResultListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view and the layout are found by resource name through ResourceGetter, using the
        // host application's package name.
        String packageName = getActivity().getPackageName();
        int layoutId = ResourceGetter.getResourceIdByName(packageName, "layout",
                "yitu_database_image_leiizhengjianzhao");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(layoutId, container, false);
        int cameraPreviewViewId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_cameraPreviewView");
        cameraRootView = rootView.findViewById(cameraPreviewViewId);

        int takePictureButtonId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_takePictureButton");
        ImageButton takePictureButton = rootView.findViewById(takePictureButtonId);
        takePictureButton.setOnClickListener(takePictureClickListener);

        int idCardPreviewViewId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_idcardPreviewImageView");
        idCardPreviewView = rootView.findViewById(idCardPreviewViewId);

        int captureLayoutId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_captureLayout");
        captureLayout = rootView.findViewById(captureLayoutId);
        int idCardImagePreviewLayoutId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_idcardImagePreviewLayout");
        idCardImagePreviewLayout = rootView.findViewById(idCardImagePreviewLayoutId);
        int captureSemiIDCardHintLayoutId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_captureSemiIDCardHintLayout");
        captureSemiIDCardHintLayout = rootView.findViewById(captureSemiIDCardHintLayoutId);

        int uploadProgressBarId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_fileUploadProgressBar");
        // uploadManager already exists at this point because onCreate built it.
        uploadManager.setUploadProgressView(rootView.findViewById(uploadProgressBarId));

        // Called after inflation, because initCamera looks up the preview view in rootView.
        initCamera();

        // The two re-upload/return pairs sit on different result panels; both re-upload buttons
        // share one listener and every return button shares the cancel listener.
        int reUploadButtonId1 = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_reUploadButton1");
        final Button reUploadButton1 = rootView.findViewById(reUploadButtonId1);
        int returnMainPageId1 = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_returnMainPage1");
        final Button returnMainPage1 = rootView.findViewById(returnMainPageId1);
        reUploadButton1.setOnClickListener(reUploadClickListener);
        returnMainPage1.setOnClickListener(cancelClickListener);

        int reUploadButtonId2 = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_reUploadButton2");
        final Button reUploadButton2 = rootView.findViewById(reUploadButtonId2);
        int returnMainPageId2 = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_returnMainPage2");
        final Button returnMainPage2 = rootView.findViewById(returnMainPageId2);
        reUploadButton2.setOnClickListener(reUploadClickListener);
        returnMainPage2.setOnClickListener(cancelClickListener);

        // The success panel has only a return button, which reports cancel to the activity like
        // the others.
        int returnMainPageOKId = ResourceGetter.getResourceIdByName(packageName, "id",
                "yitu_face_returnMainPageOK");
        final Button returnMainPageOK = rootView.findViewById(returnMainPageOKId);
        returnMainPageOK.setOnClickListener(cancelClickListener);

        showCaptureView();
        showResultLayout(0);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the camera work is forwarded; the upload manager is left untouched.
        photoModule.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The PhotoModule is paused before it is resumed, as adjustPreviewSize also does.
        photoModule.onPause();
        photoModule.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        photoModule.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        photoModule.onStop();
    }

    // implements OnUploadResultListener
    @Override
    public void onUploadCancel() {
        // Do nothing here
    }

    @Override
    public void onUploadFail() {
        // Code 2 shows the failure panel; the manager calls this from onPostExecute on the main
        // thread.
        showResultLayout(2);
    }

    @Override
    public void onUploadRefused() {
        // Code 3 shows the refused panel, which the manager picks when detection rejects the image
        // or the upload does not return 0.
        showResultLayout(3);
    }

    @Override
    public void onUploadSuccess() {
        // Code 1 shows the success panel with its single return button.
        showResultLayout(1);
    }
}
