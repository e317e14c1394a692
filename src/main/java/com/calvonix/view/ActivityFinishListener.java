/*
 * Click listener that finishes the activity it was built with; the stored context must be an
 * Activity or the cast in onClick throws.
 */
package com.calvonix.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class ActivityFinishListener implements View.OnClickListener
{
    private Context context;

    ActivityFinishListener(Context mContext)
    {
        context = mContext;
    }

    @Override
    public final void onClick(View v) {
        ((Activity) this.context).finish();
    }
}
