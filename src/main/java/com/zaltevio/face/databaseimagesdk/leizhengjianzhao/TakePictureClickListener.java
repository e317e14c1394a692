/*
 * Starts a capture through the fragment's PhotoModule, but only after onCreate has built the
 * upload manager that receives the picture.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.view.View;

import com.zaltevio.face.utilities.utils.LogUtil;

final class TakePictureClickListener implements View.OnClickListener {
    private DatabaseImageUploadFragment fragment;

    TakePictureClickListener(DatabaseImageUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.uploadManager != null) {
            try {
                // A RuntimeException from the capture is logged and swallowed, so the click cannot
                // crash the app and the screen stays in capture mode.
                fragment.photoModule.captureWithCallBack();
            }
            catch (final RuntimeException exception) {
                LogUtil.e(DatabaseImageUploadFragment.TAG, "Exception thrown by autoFocus(), " + exception);
            }
        }
    }
}
