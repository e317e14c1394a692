/*
 * Image view that greys out everything outside a clip rectangle and outlines the rectangle.
 * setClipRect stores the rectangle and requests a redraw, and onDraw paints four bands out to the
 * screen size read once in the constructor.
 */
package com.calvonix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvonix.camera.AppUtil;

public class MaskView extends ImageView {
    private Rect clipRect = null;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint maskPaint;
    // Display dimensions
    private int screenWidth;
    private int screenHeight;
    private Context context;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5.0f);
        borderPaint.setAlpha(20);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.GRAY);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAlpha(180);

        this.context = context;
        // The grey bands extend to these screen bounds, not to the view's own size, and they are
        // not updated after construction.
        Point p = AppUtil.getScreenSize(this.context);
        screenWidth = p.x;
        screenHeight = p.y;

    }

    public final void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no clip rectangle nothing is drawn, not even the image itself, because super.onDraw
        // sits inside this branch.
        if (clipRect != null) {
            // 上方的灰色部分
            canvas.drawRect(0, 0, screenWidth, clipRect.top, maskPaint);
            // 下方的灰色部分
            canvas.drawRect(0, clipRect.bottom + 1, screenWidth, screenHeight, maskPaint);
            // 左侧的灰色部分
            canvas.drawRect(0, clipRect.top, clipRect.left - 1, clipRect.bottom + 1, maskPaint);
            // 右侧的灰色部分
            canvas.drawRect(clipRect.right + 1, clipRect.top, screenWidth, clipRect.bottom + 1, maskPaint);
            // 框框部分
            canvas.drawRect(clipRect, borderPaint);
            super.onDraw(canvas);
        }
    }

}
