/*
 * Shows the result of an identity check from intent string extras. Success needs error_no "0",
 * status "00" and respcd "5000" together. On success the next button appears, wired to
 * ResultReturnHomeListener206, along with the returned face picture when one is present. Every
 * other combination shows the failure image and the retry button, wired to
 * GoAddNameCerKey206Listener, with a reason text chosen by branch.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.camera.AppUtil;

public class IDCard_RZResult_Activity206 extends BaseActivity {
    private ImageView resultHeaderImage;//结果显示图片
    private TextView resultText;
    private TextView resultScoreText;
    private Button nextButton;//下一步按钮
    private Button retryButton;//继续认证按钮

    /**
     * Swaps next for retry; each failure branch calls it.
     */
    private void showRetryButton(){
        nextButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void initView() {
        setContentView(R.layout.zt_open_activity_idcard_rz_result);
        resultHeaderImage = findViewById(ResourceIds.getViewId("iv_overSign_header"));
        resultText = findViewById(ResourceIds.getViewId("tv_overSign_result"));
        resultScoreText = findViewById(ResourceIds.getViewId("tv_overSign_result_score"));
        nextButton = findViewById(ResourceIds.getViewId("button_overSign_next"));
        retryButton = findViewById(ResourceIds.getViewId("button_overSign_againBuAuto"));
        nextButton.setOnClickListener(new ResultReturnHomeListener206(this));
        retryButton.setOnClickListener(new GoAddNameCerKey206Listener(this));

        // Extras missing from the intent come back as null, and "0".equals(null) is false, so that
        // case falls through to the error_info branch.
        String error_no = getIntent().getStringExtra("error_no");

        String error_info = getIntent().getStringExtra("error_info");
        AppUtil.logInfo("------>", error_info);
        String respinfo = getIntent().getStringExtra("respinfo");
        String status = getIntent().getStringExtra("status");
        String respcd = getIntent().getStringExtra("respcd");
        if ("0".equals(error_no)) {
            if ("00".equals(status)) {

                // Status 00 alone is not enough: respcd must also be exactly "5000". Any other
                // value, for example "5001", shows respinfo as the failure reason.
                if ("5000".equals(respcd)) {
                    resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_yes"));
                    resultText.setText("认证成功");
                    nextButton.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    String facePicMPS = getIntent().getStringExtra("facePicMPS");
                    // TextUtils.isEmpty is true for null as well as "", so decoding runs only for
                    // a non-empty Base64 string.
                    if (!TextUtils.isEmpty(facePicMPS)) {
                        ImageView openIdCardSucRet = findViewById(R.id.iv_idcard_rzresult);

                        openIdCardSucRet.setVisibility(View.VISIBLE);//显示返回的头像
                        openIdCardSucRet.setImageBitmap(AppUtil.base64ToBitmap(facePicMPS));


                    }
                } else {
                    resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_no"));
                    resultText.setText("认证失败");
                    resultScoreText.setText(respinfo);//显示失败原因
                    showRetryButton();
                }
            } else if ("03".equals(status)) {
                resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_no"));
                resultText.setText("认证失败");
                resultScoreText.setText(respinfo);
                showRetryButton();
            } else {
                resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_no"));
                resultText.setText("认证失败");
                showRetryButton();
            }
        } else {
            resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_no"));
            resultText.setText("认证失败");
            resultScoreText.setText(error_info);
            showRetryButton();
        }

    }

}
