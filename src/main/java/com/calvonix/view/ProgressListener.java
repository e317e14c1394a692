/*
 * LoadingDialog callbacks: onStart when its timer thread begins, onFinish after it closes.
 */
package com.calvonix.view;

public interface ProgressListener {
    void onStart();

    void onFinish();
}
