/*
 * Shows the outcome screen after a video check. initView reads the ISFAKEBODY intent flag and then
 * takes one of two paths. If it is set, the YTHT bytes are stored in appConfig as a Base64 live
 * photo and a loading dialog opens, whose callback carries on from there. If it is not set, the
 * failure layout appears at once with only the retry button. The two button helpers keep exactly
 * one of next and retry visible.
 */
package com.calvonix.activity.open;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.approve.AppConfig;
import com.calvonix.camera.AppUtil;

import java.util.Base64;

public class MpssimActivity extends BaseActivity {
	ImageView headerImage;
	TextView resultText;
	TextView scoreText;
	Button nextButton;
	Button retryButton;
	LinearLayout container;

	/**
	 * Failure state: hides next and shows retry, the reverse of showNextButton.
	 */
	final void showRetryButton() {
		nextButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
	}

	// Shows the "next" button in place of the retry button
	final void showNextButton() {
		nextButton.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
	}

	@Override
	public final void initView() {
		setContentView(ResourceIds.getLayoutId("zt_open_mpssim_activity"));
		headerImage = findViewById(ResourceIds.getViewId("iv_overSign_header"));
		resultText = findViewById(ResourceIds.getViewId("tv_overSign_result"));
		scoreText = findViewById(ResourceIds.getViewId("tv_overSign_result_score"));
		nextButton = findViewById(ResourceIds.getViewId("button_overSign_next"));
		retryButton = findViewById(ResourceIds.getViewId("button_overSign_againBuAuto"));
		container = findViewById(ResourceIds.getViewId("linearLayout_mpssim"));
		nextButton.setOnClickListener(new MpssimReturnHomeListener(this));
		retryButton.setOnClickListener(new MpssimGoAddNameListener(this));
		// The flag defaults to false, so a missing extra takes the failure branch.
		if (getIntent().getBooleanExtra("ISFAKEBODY", false)) {
			// The try is needed because the String constructor that takes a charset name declares
			// UnsupportedEncodingException. A missing YTHT array also throws here; the exception
			// is printed and the dialog still opens.
			try {
				appConfig.setLivePhoto(
						new String(Base64.getEncoder().encode(getIntent().getByteArrayExtra("YTHT")), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppUtil.createLoadingDialog(activity, "正在验证", new MpssimResultCallbackImpl(this)).show();
		} else {
			container.setVisibility(View.VISIBLE);
			headerImage.setImageResource(ResourceIds.getDrawableId("zt_open_fail_approve"));
			resultText.setText("认证失败");
			scoreText.setText("视频检测失败，请根据动作提示重新尝试");
			showRetryButton();
			AppUtil.logInfo("----<>", AppConfig.getDefaultCode() + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.logInfo("onDestroy()--->", "执行了");
	}
}
