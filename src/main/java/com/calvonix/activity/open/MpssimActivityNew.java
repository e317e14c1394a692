/*
 * Newer outcome screen for the video check, with sounds and a third, manpower option. initView
 * wires the next, manpower and retry buttons, then branches on the ISFAKEBODY intent flag. If it
 * is set, the screen plays the success sound, stores the YTHT bytes as a Base64 live photo and
 * opens a loading dialog with ApproveStatusCallback. Otherwise it plays the failure sound and
 * shows the failure layout with the manpower and retry buttons. One MusicPlayer field plays both
 * sounds and is released in onDestroy.
 */
package com.calvonix.activity.open;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.camera.AppUtil;
import com.calvonix.camera.MusicPlayer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class MpssimActivityNew extends BaseActivity {
	ImageView headerImage;
	TextView resultText;
	TextView loadingText;
	TextView messageText;
	TextView scoreText;
	Button nextButton;
	Button manpowerButton;
	Button retryButton;
	LinearLayout container;

	/**
	 * Failure state: shows the manpower and retry buttons and hides next, the reverse of
	 * showNextButton.
	 */
	final void showManpowerAndRetryButtons() {
		nextButton.setVisibility(View.GONE);
		manpowerButton.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
	}

	// Shows only the "next" button and hides the failure options and message
	final void showNextButton() {
		nextButton.setVisibility(View.VISIBLE);
		manpowerButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
	}

	/**
	 * Set when the activity object is constructed, before initView runs, so initView and onDestroy
	 * work on the same instance.
	 */
	private MusicPlayer player = MusicPlayer.getInstance(activity);

	@Override
	public final void initView() {
		setContentView(ResourceIds.getLayoutId("zt_open_mpssim_activity_new"));
		headerImage = findViewById(ResourceIds.getViewId("iv_overSign_header"));
		resultText = findViewById(ResourceIds.getViewId("tv_overSign_result"));
		messageText = findViewById(ResourceIds.getViewId("tv_overSign_result_message"));
		loadingText = findViewById(ResourceIds.getViewId("tv_overSign_result_score_locad"));
		scoreText = findViewById(ResourceIds.getViewId("tv_overSign_result_score"));
		nextButton = findViewById(ResourceIds.getViewId("button_overSign_next"));
		manpowerButton = findViewById(ResourceIds.getViewId("button_overSign_changeToManpower"));
		retryButton = findViewById(ResourceIds.getViewId("button_overSign_againBuAuto"));
		container = findViewById(ResourceIds.getViewId("linearLayout_mpssim"));
		nextButton.setOnClickListener(new MpssimNewReturnHomeListener(this));
		manpowerButton.setOnClickListener(new MpssimNewExitListener(this));
		retryButton.setOnClickListener(new VideoApproveListener(this));
		// Defaults to false, so a missing flag shows the failure screen.
		if (getIntent().getBooleanExtra("ISFAKEBODY", false)) {
			player.playRawResource(R.raw.zt_open_success);
			// The captured face goes to FaceScoreQuery as the login key, as in MpssimActivity.
			appConfig.setLivePhoto(new String(Base64.getEncoder().encode(getIntent().getByteArrayExtra("YTHT")), StandardCharsets.UTF_8));
			AppUtil.createLoadingDialog(activity, "正在验证", new ApproveStatusCallback(this)).show();
		} else {
			container.setVisibility(View.VISIBLE);
			headerImage.setImageResource(ResourceIds.getDrawableId("zt_open_fail_approve"));
			resultText.setText("认证失败");
			player.playRawResource(R.raw.zt_open_failed_actionblend);
			scoreText.setText("视频检测失败，请根据动作提示重新尝试");
			// Hiding the loading text and message leaves only the failure heading and score line.
			// showNextButton also hides messageText.
			loadingText.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			showManpowerAndRetryButtons();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player that played either outcome sound, once the screen is destroyed.
		player.release();
	}
}
