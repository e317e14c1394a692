/*
 * Runs on the preview view's thread through View.post. It switches the fragment to the image
 * preview, shows the bitmap, and sets the view's height to keep the bitmap's aspect ratio.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.graphics.Bitmap;
import android.view.ViewGroup;

final class ImagePreviewRunnable implements Runnable {
    private DatabaseImageUploadFragment fragment;
    private Bitmap bitmap;

    ImagePreviewRunnable(DatabaseImageUploadFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        fragment.showImagePreview();

        fragment.idCardPreviewView.setImageBitmap(bitmap);

        // keep aspect ratio
        ViewGroup.LayoutParams layoutParams = fragment.idCardPreviewView.getLayoutParams();
        // height = view width / bitmap width * bitmap height; a 720-wide view showing a 600x800
        // bitmap gets height 960.
        layoutParams.height = (int) (fragment.idCardPreviewView.getWidth() /
                (double)bitmap.getWidth() * bitmap.getHeight());
        fragment.idCardPreviewView.setLayoutParams(layoutParams);
    }
}
