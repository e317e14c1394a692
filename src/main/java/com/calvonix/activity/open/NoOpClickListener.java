/*
 * Click handler whose onClick does nothing.
 */
package com.calvonix.activity.open;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
