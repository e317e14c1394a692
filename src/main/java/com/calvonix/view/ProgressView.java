/*
 * Step indicator whose four text labels come from an inflated layout looked up by name through
 * ResourceIdLookup. The constructor reads a which_press attribute and passes it to
 * setProgressStep, which recolours the labels to mark the current step.
 */
package com.calvonix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.camera.ResourceIdLookup;

public class ProgressView extends LinearLayout {
    private ViewGroup rootView;
    private TextView progressText1;
    private TextView progressText2;
    private TextView progressText3;
    private TextView progressText4;
    private ResourceIdLookup resourceHelper;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceHelper = ResourceIdLookup.getInstance(context);
        // With a null root the layout root's own layout parameters are dropped, and addView below
        // assigns default ones.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(resourceHelper.getLayoutId("zt_open_progress_view"), null);
        progressText1 = rootView.findViewById(resourceHelper.getViewId("tv_progress_1"));
        progressText2 = rootView.findViewById(resourceHelper.getViewId("tv_progress_2"));
        progressText3 = rootView.findViewById(resourceHelper.getViewId("tv_progress_3"));
        progressText4 = rootView.findViewById(resourceHelper.getViewId("tv_progress_4"));
        addView(rootView);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIdLookup.getStyleable(context, "zt_open_progress_view_attrs"));
        // Defaults to step 1 when the attribute is absent.
        int which= array.getInteger(resourceHelper.getStyleId("zt_open_progress_view_attrs_which_press"), 1);
        this.setProgressStep(which);
        array.recycle();

    }

    /**
     * Only steps 1 and 2 reset another label: step 1 highlights label 1 and greys label 2, and
     * step 2 does the reverse. Steps 3 and 4 only highlight their own label and leave the other
     * labels' colours as they were. Any other value changes nothing.
     */
    public final void setProgressStep(int which) {
        switch (which) {
            case 1:
                progressText1.setTextColor(getResources().getColor(resourceHelper.getColorId("zt_open_red_headview_background")));
                progressText2.setTextColor(getResources().getColor(resourceHelper.getColorId("zt_open_gray_progress")));
                break;
            case 2:
                progressText1.setTextColor(getResources().getColor(resourceHelper.getColorId("zt_open_gray_progress")));
                progressText2.setTextColor(getResources().getColor(resourceHelper.getColorId("zt_open_red_headview_background")));
                break;
            // If step 2 was set before, label 2 keeps the highlight colour here alongside label 3.
            case 3:
                progressText3.setTextColor(getResources().getColor(resourceHelper.getColorId("zt_open_red_headview_background")));
                break;
            case 4:
                progressText4.setTextColor(getResources().getColor(resourceHelper.getColorId("zt_open_red_headview_background")));
                break;
            default:
                break;
        }
    }
}
