/*
 * Result screen for bank-card authentication: initView reads the launching intent's extras and
 * shows either the success header with a next button or the failure header, a reason and a retry
 * button. Next goes home via ReturnHomeClickListener; retry uses OpenCcrSdkAndFinishClickListener,
 * both given this activity.
 */
package com.calvonix.activity.open;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonix.activity.R;

/**
 * Shows the bank-card authentication result from the extras error_no, status, respinfo and
 * error_info.
 */
public class CCR_RZResult_Activity extends BaseActivity {

    @Override
    protected final void initView() {
        // The layout comes from R directly, while the views inside it are found by name through
        // ResourceIds.
        setContentView(R.layout.zt_open_activity_idcard_rz_result);
        ImageView resultHeaderImage = findViewById(ResourceIds.getViewId("iv_overSign_header"));
        TextView resultText = findViewById(ResourceIds.getViewId("tv_overSign_result"));
        TextView resultScoreText = findViewById(ResourceIds.getViewId("tv_overSign_result_score"));
        Button nextButton = findViewById(ResourceIds.getViewId("button_overSign_next"));
        Button retryButton = findViewById(ResourceIds.getViewId("button_overSign_againBuAuto"));
        nextButton.setOnClickListener(new ReturnHomeClickListener(this));
        retryButton.setOnClickListener(new OpenCcrSdkAndFinishClickListener(this));

        String error_no = getIntent().getStringExtra("error_no");
        // Success needs error_no "0" and status "00"; a failure shows the reason its extras carry.
        if ("0".equals(error_no) && "00".equals(getIntent().getStringExtra("status"))) {
            resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_yes"));
            resultText.setText("认证成功");
            nextButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        } else {
            resultHeaderImage.setImageResource(ResourceIds.getDrawableId("idcard_no"));
            resultText.setText("认证失败");
            // With error_no "0" but status other than "00" the reason is respinfo; with any other
            // error_no, missing included, it is error_info. For example error_no "0" and status
            // "01" show respinfo.
            resultScoreText.setText(getIntent().getStringExtra("0".equals(error_no) ? "respinfo" : "error_info"));
            nextButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        }
    }
}
