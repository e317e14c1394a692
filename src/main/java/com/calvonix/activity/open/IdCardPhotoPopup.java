/*
 * Bottom popup that offers two ways to supply a photo of one ID card side: the custom camera
 * through CapturePhotoClickListener, or a gallery pick through GalleryPickClickListener. The
 * constructor inflates a layout looked up by name through ResourceIdLookup, labels it front or
 * back by side, and wires both buttons. The listeners read activity, side and fileTimeName
 * directly from the package-private fields, and each dismisses the popup after launching its
 * intent.
 */
package com.calvonix.activity.open;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvonix.camera.ResourceIdLookup;

public final class IdCardPhotoPopup extends PopupWindow {
    /**
     * The activity that starts the intents and therefore receives their results.
     */
    Activity activity;
    String fileTimeName;
    /**
     * 0 is the front and 1 is the back. Any other value leaves the tip text unset, and both
     * buttons then only dismiss the popup.
     */
    int side;
    private View contentView;
    private ImageView frontPic;
    private ImageView backPic;
    private TextView tipText;
    private ResourceIdLookup resourceHelper;

    public IdCardPhotoPopup(Activity act, int side, String fileTimeName) {
        super(act);
        this.activity = act;
        this.fileTimeName = fileTimeName;
        this.side = side;
        this.resourceHelper = ResourceIdLookup.getInstance(this.activity);
        // Layout and view IDs are resolved by resource name at run time rather than through R
        // constants.
        this.contentView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.resourceHelper.getLayoutId("zt_open_layout_exit"), null);
        this.frontPic = this.contentView.findViewById(this.resourceHelper.getViewId("iv_capture_idCardPicUpload_new"));
        this.backPic = this.contentView.findViewById(this.resourceHelper.getViewId("iv_native_PicUpload_new"));
        this.tipText = this.contentView.findViewById(this.resourceHelper.getViewId("tv_uploadIdcardInfo"));
        if (this.side == 0) {
            this.tipText.setText("身份证正面照");
        } else if (this.side == 1) {
            this.tipText.setText("身份证背面照");
        }
        this.frontPic.setOnClickListener(new CapturePhotoClickListener(this));
        this.backPic.setOnClickListener(new GalleryPickClickListener(this));
        setContentView(this.contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, the popup receives key events while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        setOutsideTouchable(false);
    }
}
