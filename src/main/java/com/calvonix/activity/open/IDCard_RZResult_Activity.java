/*
 * Shows the result of an identity check, which arrives as intent string extras. Success needs
 * error_no "0", status "00" and respcd "3000" all at once. Then the success image and the next
 * button appear, plus the face picture when one was sent. Every other combination shows the
 * failure image and swaps in the retry button.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.camera.AppUtil;

public class IDCard_RZResult_Activity extends BaseActivity {
    private ImageView resultHeaderImage;//结果显示图片
    private TextView resultText;
    private TextView resultScoreText;
    private Button nextButton;//下一步按钮
    private Button retryButton;//继续认证按钮

    /**
     * Hides next and shows retry; each of the four failure branches calls it.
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
        nextButton.setOnClickListener(new ResultReturnHomeListener(this));
        retryButton.setOnClickListener(new GoAddNameCerKeyListener(this));

        // A missing extra reads as null, and "0".equals(null) is false, so an intent without
        // error_no ends in the last failure branch.
        String error_no = getIntent().getStringExtra("error_no");
        String error_info = getIntent().getStringExtra("error_info");
        AppUtil.logInfo("------>", error_info);
        String respinfo = getIntent().getStringExtra("respinfo");
        String status = getIntent().getStringExtra("status");
        String respcd = getIntent().getStringExtra("respcd");
        if ("0".equals(error_no)) {
            if ("00".equals(status)) {

                if ("3000".equals(respcd)) {
                    resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_yes"));
                    resultText.setText("认证成功");
                    nextButton.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    // The face picture comes as a Base64 string; null or empty skips decoding, and
                    // the image view keeps its layout visibility.
                    String facePicMPS = getIntent().getStringExtra("facePicMPS");
                    if (!TextUtils.isEmpty(facePicMPS)) {
                        ImageView openIdCardSucRet = findViewById(R.id.iv_idcard_rzresult);
                        openIdCardSucRet.setVisibility(View.VISIBLE);
                        openIdCardSucRet.setImageBitmap(AppUtil.base64ToBitmap(facePicMPS));
                    }
                } else {
                    // Status 00 with any other respcd shows respinfo as the reason. Example:
                    // respcd "3001" shows 认证失败 with respinfo under it.
                    resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_no"));
                    resultText.setText("认证失败");
                    resultScoreText.setText(respinfo);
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
            // A nonzero or missing error_no shows error_info as the reason.
            resultScoreText.setText(error_info);
            showRetryButton();
        }

    }

}
