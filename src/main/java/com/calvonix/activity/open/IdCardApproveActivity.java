/*
 * Closing screen of the identity card approval step: it sets the layout and wires the home-page
 * button to ApproveReturnHomeListener, which is given this activity.
 */
package com.calvonix.activity.open;

import android.widget.Button;

import com.calvonix.activity.R;

public class IdCardApproveActivity extends BaseActivity {
    private Button homePageButton;


    @Override
    protected final void initView() {
        setContentView(R.layout.zt_open_activity_idcard_approve);
        homePageButton = findViewById(ResourceIds.getViewId("button_go_homePage"));
        homePageButton.setOnClickListener(new ApproveReturnHomeListener(this));
    }
}
