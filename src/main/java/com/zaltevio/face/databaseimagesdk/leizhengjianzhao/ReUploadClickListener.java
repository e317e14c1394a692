/*
 * Only type 3 restarts capture through startCaptureSemiIDCard; for any other databaseImageType,
 * including the initial 0, a click does nothing.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.view.View;

// Re-upload image button listener
final class ReUploadClickListener implements View.OnClickListener {
    private DatabaseImageUploadFragment fragment;

    ReUploadClickListener(DatabaseImageUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (fragment.databaseImageType) {
            case 3:
                fragment.startCaptureSemiIDCard();
                break;
        }
    }
}
