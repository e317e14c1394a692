/*
 * Builds the entry screen with a banner image and four full-width tiles sized from the display
 * width, plus two buttons. Each tile and button gets a listener that opens one flow: ID-card
 * upload, name and certificate entry, the CCR SDK, the information-verification tile, the 202
 * upload and the 206 flow.
 */
package com.calvonix.activity.open;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calvonix.activity.R;
import com.calvonix.camera.AppUtil;

/**
 * 第一次进入界面
 * 
 */
public class ZTOpenFirstActivity extends BaseActivity {
	
	private ImageView goIdCardView;
	private ImageView goCcrView;
	private ImageView goVideoView;
	private ImageView idAndNameView;
	private ImageView backgroundView;
	
	private Button button202;
	private Button button206;


	@Override
	protected final void initView() {
		setContentView(ResourceIds.getLayout("zt_open_first_activity_layout"));
		
		backgroundView = findViewById(ResourceIds.getId("imageView_FirstActivity_firstBackguound"));
		
		// The banner is sized twice, first at width / 2.23 and again below at width / 2.232. The
		// second call wins: with a 1080-pixel display the height is (int) 483.87 = 483, not 484.
		ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		params.height = (int) (getWindowManager().getDefaultDisplay().getWidth()/2.23);
		
		AppUtil.logInfo("Zt_First------>params.width", String.valueOf(params.width));
		AppUtil.logInfo("Zt_First------>params.height", String.valueOf(params.height));
		backgroundView.setLayoutParams(params);
		
		goIdCardView = findViewById(ResourceIds.getId("iv_FirstActivity_GoIdCard"));
		goCcrView = findViewById(ResourceIds.getId("iv_FirstActivity_GoCCR"));
		goVideoView = findViewById(ResourceIds.getId("iv_FirstActivity_GoVideo"));
		idAndNameView = findViewById(ResourceIds.getId("iv_FirstActivity_idandname"));
		
		// The four tiles share one LayoutParams object of full width and height width / 3.75, so a
		// 1080-pixel display gives 1080 × 288 for each tile.
		params = goIdCardView.getLayoutParams();
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		params.height = (int) (getWindowManager().getDefaultDisplay().getWidth()/3.75);
		
		AppUtil.logInfo("Zt_First------>params.width", String.valueOf(params.width));
		AppUtil.logInfo("Zt_First------>params.height", String.valueOf(params.height));
		
		goIdCardView.setLayoutParams(params);
		goCcrView.setLayoutParams(params);
		goVideoView.setLayoutParams(params);
		idAndNameView.setLayoutParams(params);
		
		params = backgroundView.getLayoutParams();
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		params.height = (int) (getWindowManager().getDefaultDisplay().getWidth()/2.232);
		//设置背景图片大小
		backgroundView.setLayoutParams(params);
		
		goIdCardView.setOnClickListener(new OpenUploadIdCardClickListener(this));
		
		// The video tile opens OpenAddNameCerKeyClickListener's flow, not VideoApproveActivity
		// directly.
		goVideoView.setOnClickListener(new OpenAddNameCerKeyClickListener(this));
		
		goCcrView.setOnClickListener(new OpenCcrSdkClickListener(this));
		
		idAndNameView.setOnClickListener(new OpenXxrzClickListener(this));
		//采集 上传202
		button202 = findViewById(R.id.button_202);
		// The two buttons come from the generated R class, while the views above are resolved by
		// name through ResourceIds.
		button202.setOnClickListener(new OpenUploadIdCard202ClickListener(this));
		button206 = findViewById(R.id.button_206);
		button206.setOnClickListener(new Open206ClickListener(this));
	}
}
