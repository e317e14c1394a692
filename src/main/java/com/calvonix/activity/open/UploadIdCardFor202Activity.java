/*
 * Collects the front and back of an ID card for the upload started from this screen and keeps each
 * side as a Base64 string in the shared appConfig. A side can come from a local image pick
 * (request codes 21 and 22) or as Base64 text from another screen (111 and 222), and it is drawn
 * in the matching image view. initView lays out the views, attaches ReloadFor202ClickListener and
 * the two 202 popup listeners, resets appConfig and puts the progress view on step 1.
 * checkAndUpload starts the loading dialog with UploadResultCallback202 only when the network is
 * up and both sides are stored.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calvonix.activity.R;
import com.calvonix.camera.AppUtil;
import com.calvonix.view.MessageDialog;
import com.calvonix.view.ProgressView;

import java.util.Base64;

/*
 * 上传身份证（用于拍照采集202接口）
 */
public class UploadIdCardFor202Activity extends BaseActivity {
	
	private Button nextButton;
	private ImageView frontImageView;
	private ImageView backImageView;
	String frontKey = "zt_idCardFront";
	String backKey = "zt_idCardBehand";
	IdCardPhotoPopup photoPopup ;
	private ProgressView progressView;

	// 检查网络和正反面照片后开始上传
	static void checkAndUpload(UploadIdCardFor202Activity activity) {
		// Each call ends in exactly one branch: a network message, the upload dialog, or a request
		// for both photos. A side that is null or an empty string counts as missing.
		if (!AppUtil.isNetworkConnected(activity.context)) {
			MessageDialog dialog = new MessageDialog(activity.context);
			dialog.setMessage("网络不可用,请稍候再试");
			dialog.show();
		} else if (!TextUtils.isEmpty(activity.appConfig.getFrontImage()) && !TextUtils.isEmpty(activity.appConfig.getBackImage())) {
			// Results, success flag and error message are reset before the upload dialog starts,
			// so unless UploadResultCallback202 overwrites them the outcome reads as a failure
			// with the network-error message, not as values from an earlier attempt.
			activity.appConfig.setFrontResult("");
			activity.appConfig.setBackResult("");
			activity.appConfig.setVerified(false);
			activity.appConfig.setErrorMessage("网络异常，请重新尝试");
			// UploadResultCallback202 gets this activity, and nothing after show() waits for the
			// dialog to finish.
			AppUtil.createLoadingDialog(activity.context, "正在上传，请稍候", new UploadResultCallback202(activity))
					.show();
		} else {
			MessageDialog dialog = new MessageDialog(activity.context);
			dialog.setMessage("请上传身份证正反面照片");
			dialog.show();
		}
	}

	@Override
	protected final void initView() {
		setContentView(ResourceIds.getLayout("zt_open_activity_upload_idcard_layout"));
		
		nextButton = findViewById(ResourceIds.getId("tv_next_stepp"));
		frontImageView = findViewById(ResourceIds.getId("ll_addIDCardFront"));
		backImageView = findViewById(ResourceIds.getId("ll_addIDCardBehand"));
		
		// One LayoutParams object sizes both card views: width is 0.73 of the display width,
		// height 0.632 of that. With a 720-pixel display, width = (int) 525.6 = 525 and height =
		// (int) 332.18 = 332.
		ViewGroup.LayoutParams params = frontImageView.getLayoutParams();
		params.width = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.73);
		params.height = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.73*0.632);
		frontImageView.setLayoutParams(params);
		backImageView.setLayoutParams(params);
		nextButton.setOnClickListener(new ReloadFor202ClickListener(this));
		frontImageView.setOnClickListener(new ShowFrontPopup202ClickListener(this));
		backImageView.setOnClickListener(new ShowBackPopup202ClickListener(this));
		appConfig.reset();
		
		// The progress view is looked up through the generated R class, unlike the views above,
		// which are resolved by name through ResourceIds.
		progressView = findViewById(R.id.progressView);
		// Stays on step 1 until onActivityResult stores at least one side.
		progressView.setProgressStep(1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap frontSelect = null;
		Bitmap backSelect = null;
		String paths;
		// Results other than RESULT_OK are ignored, so a cancelled pick changes nothing.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			// 本地图片
			case 21:
				if (data != null) {
					Uri uri = data.getData();
					// A content URI is resolved to a file path through the MediaStore DATA column.
					// A URI without an authority supplies its own path.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							showToast("图片没找到", false);
							return;
						}
						// 光标移动至开头 获取图片路径; no row or no DATA column counts as not found
						int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// Counts as not found when the cursor has no first row or the DATA column
						// is absent (index −1); the cursor is closed before the null check
						// returns.
						paths = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
						cursor.close();
						if (null == paths) {
							showToast("图片没找到", false);
							return;
						}
					} else {
						paths = uri.getPath();
					}
					// The decoded bitmap becomes the stored Base64 front image and the front
					// view's background in one step.
					frontSelect = AppUtil.decodeFile(paths);
				
					// An exception here (an image that does not decode) is printed and shown as not
					// found, and the method goes on to the progress check.
					try {
						appConfig.setFrontImage(AppUtil.bitmapToBase64(frontSelect));
						frontImageView.setBackgroundDrawable(new BitmapDrawable(frontSelect));
						
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片没找到", false);
					}
				} else {
					showToast("图片没找到", false);
					return;
				}
				break;
			// Mirrors case 21 for the back side, writing to setBackImage and the back view.
			case 22:
				if (data != null) {
					Uri uri = data.getData();
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							showToast("图片没找到", false);
							return;
						}
						// 光标移动至开头 获取图片路径; no row or no DATA column counts as not found
						int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						paths = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
						cursor.close();
						if (null == paths) {
							showToast("图片没找到", false);
							return;
						}
					} else {
						paths = uri.getPath();
					}
					backSelect = AppUtil.decodeFile(paths);
				
					try {
						appConfig.setBackImage(AppUtil.bitmapToBase64(backSelect));
						backImageView.setBackgroundDrawable(new BitmapDrawable(backSelect));	
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片没找到", false);
					}
				} else {
					showToast("图片没找到", false);
					return;
				}
				break;
				
			// For 111 and 222 the fileTimeName extra already holds Base64 image text. It is stored
			// as is and decoded only to build the bitmap for display.
			case 111:
				if (data != null) {
					String fileName = data.getStringExtra("fileTimeName");
					appConfig.setFrontImage(fileName);
					byte[] bytes = Base64.getDecoder().decode(fileName);
					frontSelect = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				frontImageView.setBackgroundDrawable(new BitmapDrawable(
						frontSelect));
				break;
				
			case 222:
				if (data != null) {
					String fileName = data.getStringExtra("fileTimeName");
					appConfig.setBackImage(fileName);
					byte[] bytes = Base64.getDecoder().decode(fileName);
					backSelect = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				backImageView.setBackgroundDrawable(new BitmapDrawable(
						backSelect));
				break;
			default:
				break;
			}
			// One stored side is enough to advance to step 2; both are required only when
			// checkAndUpload runs.
			if (!TextUtils.isEmpty(appConfig.getFrontImage()) || !TextUtils.isEmpty(appConfig.getBackImage())) {
				progressView.setProgressStep(2);
			}
		}
	}
	
}
