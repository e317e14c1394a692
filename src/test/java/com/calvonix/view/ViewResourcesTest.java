package com.calvonix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvonix.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HeadView and ProgressView read their layouts and styleable attributes by name. */
@RunWith(RobolectricTestRunner.class)
public class ViewResourcesTest {

    @Test
    public void headAndProgressViewsReadTheirAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadView head = new HeadView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.midtext, "认证完成").build());
        assertEquals("认证完成", ((TextView) head.findViewById(R.id.tv_headerView)).getText().toString());
        assertEquals(View.GONE, head.findViewById(R.id.iv_back).getVisibility());
        ProgressView progress = new ProgressView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.which_press, "2").build());
        int red = activity.getColor(R.color.zt_open_red_headview_background);
        assertEquals(red, ((TextView) progress.findViewById(R.id.tv_progress_2)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.zt_open_gray_progress), ((TextView) progress.findViewById(R.id.tv_progress_1)).getCurrentTextColor());
    }
}
