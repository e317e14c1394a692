package com.calvonix.activity.open;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calvonix.camera.AppUtil;

public class IDImageCallbackFromOCR extends BaseActivity {

    private ImageView frontImage;
    private ImageView backImage;
    private Button nextButton;

    @Override
    protected final void initView() {
        setContentView(ResourceIds.getLayoutId("zt_open_activity_trim_idbitmap_layout"));
        frontImage = findViewById(ResourceIds.getViewId("iv_addTrimCardFront"));
        backImage = findViewById(ResourceIds.getViewId("iv_addTrimCardBehand"));

        ViewGroup.LayoutParams linearParams = frontImage.getLayoutParams(); //取控件当前的布局参数
        // The width is 0.73 of the screen and the height is 0.632 of that width. On a 1080 px
        // screen this gives 788 x 498 after truncation. Both images are resized.
        linearParams.width = (int)(getWindowManager().getDefaultDisplay().getWidth()*0.73);// 宽设为屏幕宽度的0.73
        linearParams.height = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.73 * 0.632); //高按0.632的宽高比
        frontImage.setLayoutParams(linearParams); //应用布局参数
        backImage.setLayoutParams(linearParams);


        nextButton = findViewById(ResourceIds.getViewId("tv_next_step_trimbit"));

        nextButton.setOnClickListener(new OcrRetryListener(this));
        // Both card images come from the front and back stored in UserInfoStore.
        frontImage.setImageBitmap(AppUtil.base64ToBitmap(UserInfoStore.getIdCardFront()));
        backImage.setImageBitmap(AppUtil.base64ToBitmap(UserInfoStore.getIdCardBack()));

    }
}
