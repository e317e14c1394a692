/*
 * Holds a TextView and a string, and sets that string on the view when run, so the update can be
 * queued as a Runnable on another thread.
 */
package com.zaltevio.face.yitufaceverificationsdk.fragment;

import android.widget.TextView;

final class ShowTextRunnable implements Runnable {
    private TextView view;
    private String text;

    ShowTextRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        view.setText(text);
    }
}
