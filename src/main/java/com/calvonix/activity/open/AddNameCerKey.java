/*
 * Name and ID-number entry screen, set up in initView once BaseActivity.onCreate has run. The ID
 * field gets an IdNumberWatcher and the submit button a NameIdCardSubmitListener, both given this
 * activity. The EditText fields are package-private so those classes can read them.
 */
package com.calvonix.activity.open;

import android.widget.Button;
import android.widget.EditText;

/**
 * 姓名+身份证，然后活体检测
 */
public class AddNameCerKey extends BaseActivity {
    EditText accountEdit;
    EditText certSeqEdit;

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_add_name_cerkey"));
        accountEdit = findViewById(ResourceIds.getViewId("et_addName_account"));
        certSeqEdit = findViewById(ResourceIds.getViewId("et_addName_certSeq"));
        certSeqEdit.addTextChangedListener(new IdNumberWatcher(this));
        Button submitButton = findViewById(ResourceIds.getViewId("button_addName_submit"));
        submitButton.setOnClickListener(new NameIdCardSubmitListener(this));
    }
}
