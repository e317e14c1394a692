/*
 * Lets the user pick an image/jpg file through ACTION_GET_CONTENT. The front (side 0) uses request
 * code 21 and the back (side 1) uses 22. The popup is then dismissed.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.view.View;

final class GalleryPickClickListener implements View.OnClickListener {
    private IdCardPhotoPopup popup;

    GalleryPickClickListener(IdCardPhotoPopup idCardPhotoPopup) {
        this.popup = idCardPhotoPopup;
    }

    @Override
    public final void onClick(View view) {
        if (this.popup.side == 0) {
            Intent intent = new Intent();
            intent.setType("image/jpg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.popup.activity.startActivityForResult(intent, 21);
        } else if (this.popup.side == 1) {
            // Only the back branch adds CATEGORY_OPENABLE, which limits the picker to content that
            // can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpg");
            this.popup.activity.startActivityForResult(intent, 22);
        }
        this.popup.dismiss();
    }
}
