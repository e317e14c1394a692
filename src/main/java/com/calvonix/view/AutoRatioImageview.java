/*
 * Image view that keeps the width or height from the parent's measure spec and derives the other
 * side from either a ratio attribute or the drawable's intrinsic proportions.
 */
package com.calvonix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvonix.activity.R;

public class AutoRatioImageview extends ImageView {
    private float ratio = -1.0f;
    private int ratioMode = 0;  //缩放模式，0：正比例，1：反比例。

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if (a != null) {
            // A negative ratio (the default -1) means no fixed ratio, so onMeasure falls back to
            // the drawable's own width and height.
            ratio = a.getFloat(R.styleable.AutoRatioImageView_ratio, -1.0f);
            ratioMode = a.getInt(R.styleable.AutoRatioImageView_ratio_mode, 0);
            a.recycle();
        }

    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (this.ratio < 0) {//未指定固定的 比例值，则根据图片数据得到相应的比例值
            Drawable drawable = this.getDrawable();
            if (drawable == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                if (ratioMode == 0) {
                    // Mode 0 keeps the width: a 300-wide spec with a 200x100 drawable gives height
                    // 300*100/200 = 150.
                    setMeasuredDimension(widthSize, widthSize * h / w);
                } else {
                    setMeasuredDimension(heightSize * w / h, heightSize);
                }
            }
        } else {
            if (ratioMode == 0) {
                setMeasuredDimension(widthSize, (int) (widthSize * this.ratio));
            } else {
                // Ratio is height over width in both modes, so mode 1 divides the height by it:
                // ratio 0.5 with height 200 gives width 400.
                setMeasuredDimension((int) (heightSize / this.ratio), heightSize);
            }
        }
    }
}
