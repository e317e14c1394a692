/*
 * Reads the display's size in pixels from the context's resources and returns it as a Point, with
 * x as the width and y as the height.
 */
package com.zaltevio.face.utilities.ui_utility;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class DisplayUtil {
    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
