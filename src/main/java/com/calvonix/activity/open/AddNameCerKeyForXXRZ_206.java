/*
 * Name and ID-number screen on the same layout and view ids as the other name/ID screens; only its
 * helpers differ: Xxrz206IdCardWatcher on the ID field, Xxrz206SubmitClickListener on submit, and
 * Xxrz206ResultCallback in the loading dialog that the static submitIdentity opens. The dialog is
 * shown as soon as submitIdentity is called.
 */
package com.calvonix.activity.open;

import android.widget.Button;
import android.widget.EditText;

import com.calvonix.camera.AppUtil;

/**
 * 姓名+身份证信息认证（206接口）
 */
public class AddNameCerKeyForXXRZ_206 extends BaseActivity {
    EditText accountEdit;
    EditText certSeqEdit;

    // 提交姓名和身份证号认证
    static void submitIdentity(AddNameCerKeyForXXRZ_206 activity) {
        AppUtil.createLoadingDialog(activity.context, "正在认证，请稍候", new Xxrz206ResultCallback(activity)).show();
    }

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_add_name_cerkey"));
        accountEdit = findViewById(ResourceIds.getViewId("et_addName_account"));
        certSeqEdit = findViewById(ResourceIds.getViewId("et_addName_certSeq"));
        certSeqEdit.addTextChangedListener(new Xxrz206IdCardWatcher(this));
        Button submitButton = findViewById(ResourceIds.getViewId("button_addName_submit"));
        submitButton.setOnClickListener(new Xxrz206SubmitClickListener(this));
    }
}
