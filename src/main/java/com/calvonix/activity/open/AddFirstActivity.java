/*
 * First input screen, built in initView, which BaseActivity.onCreate calls: it inflates its layout
 * by name through ResourceIds and gives the next button an AddFirstNextClickListener bound to this
 * activity. The two EditText fields are package-private, so classes in this package can reach
 * them.
 */
package com.calvonix.activity.open;

import android.widget.Button;
import android.widget.EditText;

/**
 * 保存账号和证书序号
 */
public class AddFirstActivity extends BaseActivity {
    EditText accountEdit;
    EditText certSeqEdit;

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_add_first"));
        accountEdit = findViewById(ResourceIds.getViewId("et_addName_account"));
        certSeqEdit = findViewById(ResourceIds.getViewId("et_addName_certSeq"));
        Button nextButton = findViewById(ResourceIds.getViewId("button_addName_submit"));
        nextButton.setOnClickListener(new AddFirstNextClickListener(this));
    }
}
