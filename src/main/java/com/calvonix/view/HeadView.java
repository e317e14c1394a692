/*
 * Header bar built from an inflated layout that holds a back button and a title, with resources
 * found by name through ResourceIdLookup. The back button finishes the hosting activity, and an
 * optional midtext attribute sets the title.
 */
package com.calvonix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.camera.ResourceIdLookup;

public class HeadView extends LinearLayout {
    private ViewGroup rootView;
    private TextView titleText;
    private ImageView backButton;
    private ResourceIdLookup resourceHelper;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceHelper = ResourceIdLookup.getInstance(context);
        // Inflating with a null root drops the layout root's own layout parameters, and addView
        // below then gives it default ones.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(resourceHelper.getLayoutId("zt_open_headview"), null);
        backButton = rootView.findViewById(resourceHelper.getViewId("iv_back"));
        titleText = rootView.findViewById(resourceHelper.getViewId("tv_headerView"));
        backButton.setOnClickListener(new ActivityFinishListener(context));
        addView(rootView);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIdLookup.getStyleable(context, "zt_open_headview_attrs"));
        // The title is set only when midtext is present; otherwise the layout's own text stays and
        // the back button stays visible.
        if (array.hasValue(resourceHelper.getStyleId("styleable.zt_open_headview_attrs_midtext"))) {
            titleText.setText(array.getText(resourceHelper.getStyleId("styleable.zt_open_headview_attrs_midtext")));
            // 标题为"认证完成"时隐藏返回按钮
            if(titleText.getText().toString().equals("\u8ba4\u8bc1\u5b8c\u6210")){
                backButton.setVisibility(GONE);
            }
        }
        array.recycle();
    }


}
