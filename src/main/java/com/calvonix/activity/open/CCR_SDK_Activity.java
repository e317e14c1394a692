/*
 * Collects bank card details for account opening: card number, bank, holder name, ID number,
 * reserved phone and a verification code. initView binds the views and attaches helper listeners
 * and watchers, each built with this activity so it can reach the package-private fields and
 * methods. Camera recognition results come back through onActivityResult, which fills the card
 * number and bank inputs. ResendCodeTimer counts down on the code button and gives the button back
 * at the end.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvonix.activity.R;
import com.calvonix.camera.AppUtil;
import com.calvonix.pool.ItemPool;
import com.calvonix.pool.PoolItem;

import exocr.bankcard.EXBankCardInfo;

import java.util.List;

/**
 * OCR识别银行卡卡号，获取银行卡验证码页面
 */
public class CCR_SDK_Activity extends BaseActivity {

    private ImageView cardImage;//拍照按钮
    private ImageView peopleImage;//关于持卡人说明图片
    EditText cardNoInput;//银行卡号
    EditText bankInput;//银行
    EditText securityCodeInput;//安全验证码
    private Button nextButton;//下一步
    Button securityCodeButton;//获取安全验证码
    ResendCodeTimer codeTimer;//防重复点击
    EditText peopleInput;//持卡人姓名
    EditText nameIdInput;//身份证件号
    EditText phoneInput;//预留手机号
    ImageView phoneImage;//关于预留手机号说明图片
    List<PoolItem> cardRecords;//卡片库列表
    /**
     * cardRecords is set in initView to this pool's items list, so both names refer to the same
     * list object.
     */
    private ItemPool itemPool = new ItemPool();//卡片库
    String serialNo = "";

    EditText weileekInput;
    private Button weileekButton;

    //显示“正在获取验证码”的进度对话框
    void showSecurityCodeProgress() {
        AppUtil.createLoadingDialog(this, "正在获取验证码", new VerifyCodeCallback(this)).show();
    }

    //显示“正在上传请稍候”的进度对话框
    void showUploadProgress() {
        AppUtil.createLoadingDialog(context, "正在上传请稍候", new BankCardAuthCallback(this)).show();
    }

    @Override
    public final void initView() {
        setContentView(R.layout.zt_open_activity_ccr_sdk_activity_layout);
        //卡片识别拍照按钮
        cardImage = findViewById(ResourceIds.getViewId("iv_ccr_sdk_card"));
        // Recognition started from this image returns through onActivityResult with request code 0
        // or 1.
        cardImage.setOnClickListener(new CameraPermissionClickListener(this));
        //银行卡号输入框
        cardNoInput = findViewById(ResourceIds.getViewId("et_ccr_sdk_cardno"));
        cardNoInput.addTextChangedListener(new BankCardNumberFormatWatcher(this));
        //开户银行输入框
        bankInput = findViewById(ResourceIds.getViewId("et_ccr_sdk_bank"));
        //银行验证码输入框
        securityCodeInput = findViewById(ResourceIds.getViewId("et_ccr_sdk_security_code"));
        //获取验证码按钮
        securityCodeButton = findViewById(ResourceIds.getViewId("button_crr_sdk_security_code"));
        //持卡人输入框
        peopleInput = findViewById(ResourceIds.getViewId("et_ccr_sdk_people"));
        //持卡人说明按钮
        peopleImage = findViewById(ResourceIds.getViewId("iv_ccr_sdk_people"));
        peopleImage.setOnClickListener(new HolderExplainClickListener(this));
        //身份证号
        nameIdInput = findViewById(ResourceIds.getViewId("et_ccr_sdk_nameid"));
        nameIdInput.addTextChangedListener(new BankCardIdNumberWatcher(this));

        //预留手机号
        phoneInput = findViewById(ResourceIds.getViewId("et_ccr_sdk_phone"));
        //预留手机号说明按钮
        phoneImage = findViewById(ResourceIds.getViewId("iv_ccr_sdk_phone"));
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));

        //设置发送验证码按钮点击事件
        securityCodeButton.setOnClickListener(new SecurityCodeClickListener(this));

        nextButton = findViewById(ResourceIds.getViewId("button_first_next"));
        nextButton.setOnClickListener(new BankCardSubmitListener(this));

        //验证码输入框添加控制输入框的监听器
        securityCodeInput.addTextChangedListener(new SecurityCodeWatcher(this));
        //创建发送验证码计数器（两分钟），点击防重复
        codeTimer = new ResendCodeTimer();
        //卡片库列表
        cardRecords = itemPool.items;

        weileekInput = findViewById(R.id.et_weileek_which);
        weileekButton = findViewById(R.id.button_weileek);
        weileekButton.setOnClickListener(new ItemCountClickListener(this));
    }


    String space = " ";//分割输入的账号
    /**
     * Countdown for the verification code button, 2 * 60 * 1000 = 120000 ms with a tick every 1000
     * ms; codeTimer holds the instance created in initView.
     */
    public final class ResendCodeTimer extends CountDownTimer {

        private CCR_SDK_Activity outerActivity;

        public ResendCodeTimer() {
            super(2 * 60 * 1000, 1000);
            this.outerActivity = CCR_SDK_Activity.this;
        }

        @Override
        public final void onFinish() {
            // After the full 120 s the button takes clicks again, loses its pressed look and shows
            // its first label again.
            outerActivity.securityCodeButton.setClickable(true);//恢复点击事件，可发送信息
            outerActivity.securityCodeButton.setPressed(false);
            outerActivity.securityCodeButton.setText("获取验证码");
            this.cancel();//取消计数器
        }

        @Override
        public final void onTick(long millisUntilFinished) {

            // Integer division drops the fraction, so 119600 ms left is shown as 还剩119秒.
            outerActivity.securityCodeButton.setText("还剩" + millisUntilFinished / 1000 + "秒");
        }
    }

    boolean formatting = false;

    /**
     * 拍照识别成功后，回传数据
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 回传数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code, or a request code other than 0 or 1,
        // leaves both inputs unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:
                        //反馈，显示回传的卡号和银行
                        String cardNo = (String) data.getSerializableExtra("ResultDataCardNo");
                        String bank = (String) data.getSerializableExtra("ResultDataBank");
                        cardNoInput.setText(cardNo);
                        bankInput.setText(bank);
                        break;

                    case 1:
                        //取出回传数据
                        EXBankCardInfo mCard = data.getParcelableExtra("exocr.bankcard.finalResult");

                        // Request code 1 returns the SDK's EXBankCardInfo; spaces inside the
                        // recognized number are removed before display.
                        String cardNoTemp = mCard.strNumbers.replace(" ", "");//获取的银行卡卡号

                        // Deletes every character that is not an ASCII letter, an ASCII digit or a
                        // CJK ideograph from U+4E00 to U+9FA5.
                        String bankTemp = mCard.strBankName.replaceAll("(?i)[^a-zA-Z0-9\u4E00-\u9FA5]", "");
                        char[] temp = bankTemp.toCharArray();

                        // Each char below 255, which after the regex means each ASCII letter or
                        // digit, becomes a space, and trim removes the spaces at the ends.
                        // Example: "ABC中国银行" becomes "   中国银行" and then "中国银行", while "中国X银行"
                        // keeps an inner space as "中国 银行".
                        for (int i = 0; i < bankTemp.length(); i++) {
                            if (temp[i] < 255) {
                                temp[i] = ' ';
                            }
                        }
                        bankTemp = String.copyValueOf(temp).trim();//获取的银行名


                        cardNoInput.setText(cardNoTemp); //显示银行卡号
                        bankInput.setText(bankTemp);//显示银行名
                        break;
                }
                break;
        }
    }
}
