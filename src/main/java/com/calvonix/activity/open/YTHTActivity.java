/*
 * Runs face liveness detection through the LivenessDetectionSDK singleton and forwards the outcome
 * to the next screen. onCreate points each SDK service type at its endpoint, registers this
 * activity as the result listener and calls init with this activity as the init-finish listener.
 * onFinish then adds the SDK's detection fragment and shows a notice dialog whose confirm button
 * is handled by StartAndDismissClickListener. A success or failure callback opens
 * MpssimActivityNew when the starting intent's "action" extra is 1, or MpssimActivity otherwise,
 * and closes this activity. onStop recycles the fragment, onRestart initialises again, and
 * onDestroy shuts the SDK down.
 */
package com.calvonix.activity.open;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.LivenessDetectionSDK;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.OnInitializeFinishEventListener;
import com.calvonix.activity.R;
import com.calvonix.view.MessageDialog;

import java.util.List;

public class YTHTActivity extends Activity implements VerificationResultListener, OnInitializeFinishEventListener {
	private static final String TAG = YTHTActivity.class.getSimpleName();

	LivenessDetectionSDK livenessSdk;
	/**
	 * The credentials are wrapped into userInfo, which every init call passes to the SDK.
	 */
	private AccessInfo accessInfo = new AccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY");
	private UserInfo userInfo = new UserInfo("test_uid_sample", accessInfo);
	private LivenessDetectionFragment livenessFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zt_ytht_activity);

		// All seven service types use one host and the same "1.2.1" path segment, and only the
		// trailing path differs. They are set before init so the SDK already has its endpoints
		// when it starts.
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_START_PAIR_VERIFICATION, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/session_start");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_PAIR_VERIFICATION, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/verify_with_session");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_END_PAIR_VERIFICATION, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/session_finish");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/identity_verification/user/upload_database_image");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_CHECK_DATABASE_IMAGE, "https://www.yitu-test.com/"+ "1.2.1" + "/face/v1/application/identity_verification/user");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_USER_MARK_UPLOAD_SERVICE, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/service/user_usage_mark");
		YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_USER_STATUS_UPLOAD, "https://www.yitu-test.com/" + "1.2.1" + "/face/v1/application/upload_user_status");

		// Shown here and hidden again in onStop, which also recycles the fragment; onRestart
		// shows it and inits again.
		findViewById(R.id.livenessDetectionFragment).setVisibility(View.VISIBLE);

		// getInstance returns a shared SDK object, so the listener, debug flag and verify type set
		// here are held on that instance rather than on this activity.
		livenessSdk = LivenessDetectionSDK.getInstance();
		livenessSdk.setVerificationResultListener(this);
		livenessSdk.setDebugMode(false);
		livenessSdk.setVerifyType(0);
		// An init exception is logged and shown as a failure to start.
		try {
			// The second "this" is the OnInitializeFinishEventListener, so a successful init
			// arrives at onFinish.
			livenessSdk.init(this, userInfo, this, false);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			onFail(e);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop recycled the fragment; a new init adds a new one through onFinish.
		findViewById(R.id.livenessDetectionFragment).setVisibility(View.VISIBLE);
		try {
			// Each restart needs a fresh init, because that is what leads to onFinish adding a new
			// fragment.
			livenessSdk.init(this, userInfo, this, false);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			onFail(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, though no items are added to it.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shutdown runs only when the activity is destroyed, not in onStop, so a stop followed by
		// onRestart can init the same instance again.
		livenessSdk.shutdown();
	}

	@Override
	public void onFail(Exception exception) {
		// runOnUiThread makes the failure dialog run on the UI thread whichever thread reports the
		// failure; init exceptions also go through here.
		runOnUiThread(new DetectFailureDialogRunnable(this));
	}

	@Override
	public void onFinish() {
		// The fragment is fetched from the SDK on each onFinish and placed into the
		// livenessDetectionFragment container. The field keeps it so onStop can recycle it.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		livenessFragment = livenessSdk.getLivenessDetectionFragment(this);
		fragmentTransaction.add(R.id.livenessDetectionFragment, livenessFragment, LivenessDetectionFragment.TAG);
		// commitAllowingStateLoss lets the add go through even if this callback arrives after the
		// activity state was saved, where a plain commit would throw.
		fragmentTransaction.commitAllowingStateLoss();

		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("活体检测");
		dialog.setMessage("请在光照良好的室内进行比对");
		// The dialog cannot be cancelled, so the confirm button (StartAndDismissClickListener with
		// this dialog) is the only way on.
		dialog.setCancelable(false);
		dialog.getConfirmButton().setTextColor(Color.BLUE);
		dialog.getConfirmButton().setOnClickListener(new StartAndDismissClickListener(this, dialog));
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		livenessSdk.recycleFragment(livenessFragment, this);
		findViewById(R.id.livenessDetectionFragment).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onVerificationFail(VerificationResultListener.VerificationFailReason verificationFailReason, float confidence, String faceItemToken, List<byte[]> image, String extra) {
		Intent intent = new Intent();
		intent.putExtra("ISFAKEBODY", false);
		// An "action" extra of 1 selects MpssimActivityNew; a missing extra defaults to 0 and
		// selects MpssimActivity.
		intent.setClass(YTHTActivity.this, getIntent().getIntExtra("action", 0) == 1 ? MpssimActivityNew.class : MpssimActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onVerificationSuccess(float confidence, String faceItemToken, List<byte[]> images, String score, String extra) {
		Intent intent = new Intent();
		// Only the first image in the list is forwarded, as a byte array under "YTHT", together
		// with ISFAKEBODY true.
		intent.putExtra("YTHT", images.get(0));
		intent.putExtra("ISFAKEBODY", true);
		intent.setClass(YTHTActivity.this, getIntent().getIntExtra("action", 0) == 1 ? MpssimActivityNew.class : MpssimActivity.class);
		startActivity(intent);
		finish();
	}
}
