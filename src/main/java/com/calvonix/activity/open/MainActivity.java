/*
 * Drives the face liveness flow against a user's database image. onCreate registers the SDK's
 * service endpoints and wires the buttons and debug check box. The image is uploaded first, either
 * picked and sent by UploadDatabaseImageTask on a new thread or captured by
 * DatabaseImageUploadFragment. gotoFaceDetect then initialises LivenessDetectionSDK; onFinish
 * attaches the liveness fragment and asks the user to start, and verification results arrive
 * through the listener methods, each shown as a dialog task run through runOnUiThread. The class
 * is its own listener for initialisation, verification and upload events, and one view container
 * holds whichever fragment is active.
 */
package com.calvonix.activity.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.zaltevio.face.databaseimagesdk.leizhengjianzhao.DatabaseImageUploadFragment;
import com.zaltevio.face.databaseimagesdk.leizhengjianzhao.OnUploadResultListener;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.LivenessDetectionSDK;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.OnInitializeFinishEventListener;
import com.calvonix.activity.R;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Liveness detection with pair verification against the user's database image, which is uploaded
 * from here first: types 1 and 2 from a chosen picture, type 3 taken by DatabaseImageUploadFragment.
 */
public class MainActivity extends Activity implements VerificationResultListener, OnInitializeFinishEventListener, OnUploadResultListener {
	static final String TAG = MainActivity.class.getSimpleName();

	LivenessDetectionSDK livenessSdk;
	LivenessDetectionFragment livenessFragment;
	/**
	 * The credentials userInfo is built from; userInfo goes to the SDK init, the upload fragment
	 * and the upload task.
	 */
	private AccessInfo accessInfo = new AccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY");
	UserInfo userInfo = new UserInfo("test_uid_sample", accessInfo);
	/** The check box: debug mode for the next detection. */
	boolean checked;
	/**
	 * Hidden until onUploadSuccess makes it visible.
	 */
	View uploadView;
	/**
	 * Set by ChooseIdTypeClickListener for type 3 and removed again in onUploadCancel.
	 */
	DatabaseImageUploadFragment uploadFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_open_main_activity);

		// Each endpoint joins a base, a version segment and a path; all are set before the
		// listeners below, so no upload or detection can start before they are in place.
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_START_PAIR_VERIFICATION, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/session_start");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_PAIR_VERIFICATION, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/verify_with_session");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_END_PAIR_VERIFICATION, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/session_finish");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/user/upload_database_image");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_CHECK_DATABASE_IMAGE, "https://www.yitu-test.com/"+ "1.2.1" + "/face/v1/application/identity_verification/user");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_USER_MARK_UPLOAD_SERVICE, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/service/user_usage_mark");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_USER_STATUS_UPLOAD, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/upload_user_status");

		findViewById(R.id.button_main_start).setOnClickListener(new MainStartClickListener(this));
		findViewById(R.id.button_main_retry).setOnClickListener(new MainRetryClickListener(this));
		findViewById(R.id.button_main_choose_id_type).setOnClickListener(new MainActionClickListener(this));
		((CompoundButton) findViewById(R.id.cb_main_debug)).setOnCheckedChangeListener(new MainCheckedChangeListener(this));
		uploadView = findViewById(R.id.uploadView);
		// Kept in a field so onDestroy can shut down the same SDK instance.
		livenessSdk = LivenessDetectionSDK.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		livenessSdk.shutdown();
	}

	/**
	 * Pair verification stays on (the SDK's default), so the user needs a database image. The
	 * second argument is always null and not read.
	 */
	void gotoFaceDetect(UserInfo userInfo, Object unused) {
		findViewById(R.id.choose_button_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.livenessDetectionFragment).setVisibility(View.VISIBLE);
		// The result listener and debug flag are set before init, so they are in place when
		// verification starts.
		livenessSdk.setVerificationResultListener(this);
		livenessSdk.setDebugMode(checked);
		try {
			livenessSdk.init(this, userInfo, this, false);
		} catch (Exception e) {
			// Exceptions from init are logged with TAG; the views switched above stay as they are.
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Types 1 and 2 upload a chosen picture (the request code is the type); type 3 is taken with
	 * the camera in DatabaseImageUploadFragment.
	 */
	void showChooseIdType() {
		new AlertDialog.Builder(this).setTitle("底库照片类型").setItems(new String[]{"类型1：选择图片", "类型2：选择图片", "类型3：类证件照（拍照）"}, new ChooseIdTypeClickListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, and the request code is not checked, so
		// every OK result here is treated as a picked image.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// The picture is decoded and re-encoded as JPEG at quality 90 on the UI thread; only
			// the upload runs on a new thread, with requestCode as the type (1 or 2).
			byte[] image = ImageUtil.convertBitmapToJPEGByteArray(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())), 90);
			new Thread(new UploadDatabaseImageTask(this, userInfo, requestCode, image)).start();
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onFail(Exception exception) {
		// runOnUiThread posts the dialog task, or runs it at once if already on the UI thread, so
		// SDK callbacks from any thread can show dialogs.
		runOnUiThread(new LivenessNetworkErrorDialogTask(this));
	}

	@Override
	public void onFinish() {
		// Reached once SDK initialisation completes; the liveness fragment goes into the same
		// container the upload fragment uses, and commitAllowingStateLoss lets the add go through
		// even after the activity state was saved.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		livenessFragment = livenessSdk.getLivenessDetectionFragment(this);
		fragmentTransaction.add(R.id.livenessDetectionFragment, livenessFragment, LivenessDetectionFragment.TAG);
		fragmentTransaction.commitAllowingStateLoss();

		// Not cancelable, so the dialog only closes through its start button, whose listener gets
		// this activity.
		new AlertDialog.Builder(this).setTitle("活体检测").setMessage("请在光照良好的室内进行比对")
				.setPositiveButton("开始", new LivenessStartDialogClickListener(this)).setCancelable(false).show();
	}

	@Override
	public void onVerificationFail(VerificationResultListener.VerificationFailReason verificationFailReason, float confidence, String faceItemToken, List<byte[]> image, String extra) {
		// The message joins the fail reason and the face token with a full-width colon; confidence
		// is passed separately.
		runOnUiThread(new LivenessFailDialogTask(this, verificationFailReason + "：" + faceItemToken, confidence));
	}

	@Override
	public void onVerificationSuccess(float confidence, String faceItemToken, List<byte[]> images, String score, String extra) {
		runOnUiThread(new LivenessSuccessDialogTask(this, faceItemToken));
	}

	/**
	 * The upload fragment's return buttons: it is removed and the buttons come back.
	 */
	@Override
	public void onUploadCancel() {
		// Removes the fragment ChooseIdTypeClickListener added and swaps the container back for
		// the button layout, reversing what that listener showed.
		getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
		findViewById(R.id.livenessDetectionFragment).setVisibility(View.INVISIBLE);
		findViewById(R.id.choose_button_layout).setVisibility(View.VISIBLE);
	}

	/** The fragment shows its own result panel. */
	@Override
	public void onUploadFail() {
	}

	/**
	 * A refused upload changes nothing on this screen.
	 */
	@Override
	public void onUploadRefused() {
	}

	@Override
	public void onUploadSuccess() {
		// Only uploadView changes; the upload fragment is not removed here.
		uploadView.setVisibility(View.VISIBLE);
	}
}
