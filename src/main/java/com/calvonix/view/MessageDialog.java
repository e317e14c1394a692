/*
 * Non-cancelable message dialog whose style, layout and views are looked up by name through
 * ResourceIdLookup. Callers set the message and title, and the confirm button dismisses it through
 * DialogDismissListener.
 */
package com.calvonix.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvonix.camera.ResourceIdLookup;

/**
 * 自建的一个提示框
 */
public final class MessageDialog extends Dialog {
    private ResourceIdLookup resourceHelper;
    private TextView messageText;
    private TextView titleText;
    private TextView confirmButton;

    public MessageDialog(Context mContext) {
        super(mContext, ResourceIdLookup.getInstance(mContext).getStyleId("zt_open_dialogstyle"));
        resourceHelper = ResourceIdLookup.getInstance(mContext);
        setContentView(resourceHelper.getLayoutId("zt_open_dialog"));
        this.messageText = this.findViewById(resourceHelper.getViewId("tv_dialog_message"));
        this.findViewById(resourceHelper.getViewId("tv_dialog_message1"));
        this.findViewById(resourceHelper.getViewId("tv_dialog_message2"));
        this.confirmButton = this.findViewById(resourceHelper.getViewId("tv_dialog_right"));
        this.titleText = this.findViewById(resourceHelper.getViewId("tv_dialog_title"));
        this.confirmButton.setOnClickListener(new DialogDismissListener(this));
        // Back presses and outside touches don't close it; the confirm button or code calling
        // dismiss does.
        setCancelable(false);
        dismiss();
    }

    public final TextView getConfirmButton() {
        return confirmButton;
    }

    public final void setMessage(String message) {
        // Null or empty messages are ignored, which leaves the earlier text or the layout's text
        // in place.
        if(!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    public final void setTitle(String title) {
        // Forces the title view visible before setting its text, whatever its visibility in the
        // layout.
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(title);
    }
}
