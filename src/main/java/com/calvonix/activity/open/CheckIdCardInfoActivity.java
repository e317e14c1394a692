/*
 * Shows identity card details so the user can check and complete them. initView binds the inputs
 * and fills name, nation, issuing office, ID number, address and expiry date from UserInfoStore.
 * It also builds two popup windows that offer education and profession options. The click, focus
 * and text-watcher helpers each get this activity and reach the package-private popups and text
 * views through it. While either popup is showing, key presses and touches that reach the activity
 * close it instead of doing their usual work.
 */
package com.calvonix.activity.open;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CheckIdCardInfoActivity extends BaseActivity {

    private EditText nameInput;
    private EditText idNoInput;
    private EditText nationInput;
    private LinearLayout educationLayout;
    TextView educationText;
    private LinearLayout professionLayout;
    TextView professionText;
    private EditText signOfficeInput;
    private EditText addressInput;
    EditText postcodeInput;
    private EditText expiryDateInput;
    private Button nextButton;

    PopupWindow professionPopup;
    PopupWindow educationPopup;

    //关闭正在显示的弹窗
    void dismissPopups() {
        if (educationPopup != null && educationPopup.isShowing()) {
            educationPopup.dismiss();
        }
        if (professionPopup != null && professionPopup.isShowing()) {
            professionPopup.dismiss();
        }
    }

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_check_idcardinfo_layout"));

        nameInput = findViewById(ResourceIds.getViewId("tv_checkIDInfo_name"));
        idNoInput = findViewById(ResourceIds.getViewId("tv_checkIDInfo_IDNo"));
        nationInput = findViewById(ResourceIds.getViewId("tv_checkIDInfo_nation"));

        educationText = findViewById(ResourceIds.getViewId("tv_checkIDInfo_education"));
        professionText = findViewById(ResourceIds.getViewId("tv_checkIDInfo_profession"));

        signOfficeInput = findViewById(ResourceIds.getViewId("tv_checkIDInfo_signOffice"));
        addressInput = findViewById(ResourceIds.getViewId("et_checkIDInfo_address"));
        postcodeInput = findViewById(ResourceIds.getViewId("et_checkIDInfo_postcode"));
        expiryDateInput = findViewById(ResourceIds.getViewId("et_checkIDInfo_expirydate"));

        nextButton = findViewById(ResourceIds.getViewId("button_CheckIDInfo_next"));

        educationLayout = findViewById(ResourceIds.getViewId("linearLayout_checkIDInfo_education"));
        educationLayout.setOnClickListener(new EducationPopupClickListener(this));

        professionLayout = findViewById(ResourceIds.getViewId("linearLayout_checkIDInfo_profession"));
        professionLayout.setOnClickListener(new ProfessionPopupClickListener(this));

        // Postcode is the only input with a text watcher, and the prefill at the end of initView
        // does not set postcode text.
        postcodeInput.addTextChangedListener(new HideKeyboardTextWatcher(this));

        nextButton.setOnClickListener(new OpenIdCardApproveListener(this));

        addressInput.setOnClickListener(new AddressClickListener(this));
        nationInput.setOnClickListener(new NationClickListener(this));
        nameInput.setOnClickListener(new NameClickListener(this));
        signOfficeInput.setOnClickListener(new SignOfficeClickListener(this));
        postcodeInput.setOnClickListener(new PostcodeClickListener(this));
        expiryDateInput.setOnClickListener(new ExpiryDateClickListener(this));

        addressInput.setOnFocusChangeListener(new AddressFocusListener(this));

        nameInput.setOnFocusChangeListener(new NameFocusListener(this));
        signOfficeInput.setOnFocusChangeListener(new SignOfficeFocusListener(this));
        nationInput.setOnFocusChangeListener(new NationFocusListener(this));
        postcodeInput.setOnFocusChangeListener(new PostcodeFocusListener(this));
        expiryDateInput.setOnFocusChangeListener(new ExpiryDateFocusListener(this));


        // Inflated with a null parent, so the root's layout attributes are not applied; the popup
        // size is given here instead, as full width and content height.
        View contentView = getLayoutInflater().inflate(ResourceIds.getLayoutId("zt_open_check_id_info_popwindow"), null);
        educationPopup = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The education popup is set not outside-touchable, unlike the profession popup below.
        educationPopup.setOutsideTouchable(false);
        LinearLayout contentChildContain = contentView.findViewById(ResourceIds.getViewId("linearLayout_contain"));
        // Each direct child of linearLayout_contain gets its own EducationOptionClickListener;
        // nested views are not visited, so each option must be a direct child.
        for (int i = 0; i < contentChildContain.getChildCount(); i++) {
            contentChildContain.getChildAt(i).setOnClickListener(new EducationOptionClickListener(this));
        }

        View contentView1 = getLayoutInflater().inflate(ResourceIds.getLayoutId("zt_open_check_id_info_popwindow_profession"), null);
        professionPopup = new PopupWindow(contentView1,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        professionPopup.setOutsideTouchable(true);
        LinearLayout contentChildContain1 = contentView1.findViewById(ResourceIds.getViewId("linearLayout_contain"));
        for (int i = 0; i < contentChildContain1.getChildCount(); i++) {
            contentChildContain1.getChildAt(i).setOnClickListener(new ProfessionOptionClickListener(this));
        }

        // Prefill runs last, after every view and listener is in place; postcode, education and
        // profession are left for the user to fill.
        nameInput.setText(UserInfoStore.getName());
        nationInput.setText(UserInfoStore.getNation());
        signOfficeInput.setText(UserInfoStore.getSignOffice());
        idNoInput.setText(UserInfoStore.getIdNo());
        addressInput.setText( UserInfoStore.getAddress() );
        expiryDateInput.setText(UserInfoStore.getExpiryDate());


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (educationPopup != null && educationPopup.isShowing()) {
            educationPopup.dismiss();
        } else if (professionPopup != null && professionPopup.isShowing()) {
            professionPopup.dismiss();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (educationPopup != null && educationPopup.isShowing()) {
            educationPopup.dismiss();
        } else if (professionPopup != null && professionPopup.isShowing()) {
            professionPopup.dismiss();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
