/*
 * Forwards a click to the host activity's onUploadCancel. The activity must implement
 * OnUploadResultListener, or the cast throws ClassCastException.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private DatabaseImageUploadFragment fragment;

    CancelClickListener(DatabaseImageUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((OnUploadResultListener)(fragment.getActivity())).onUploadCancel();
    }
}
