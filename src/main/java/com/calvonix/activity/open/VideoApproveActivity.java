/*
 * Shows the video-verification layout and attaches CameraCheckClickListener to its next button.
 */
package com.calvonix.activity.open;

import android.widget.Button;

/**
 * 视频认证Activity
 *
 */
public class VideoApproveActivity extends BaseActivity {
	
	private Button nextButton;
	
	@Override
	protected final void initView() {
		setContentView(ResourceIds.getLayout("zt_open_activity_video_approve"));
		nextButton = findViewById(ResourceIds.getId("button_VideoApprove_next"));
		// Everything past this screen starts from the CameraCheckClickListener click.
		nextButton.setOnClickListener(new CameraCheckClickListener(this));
	}

}
