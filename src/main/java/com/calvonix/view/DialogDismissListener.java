/*
 * Click listener that dismisses the MessageDialog it was given; MessageDialog attaches one to its
 * confirm button.
 */
package com.calvonix.view;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    private MessageDialog dialog;

    DialogDismissListener(MessageDialog msgDialog)
    {
        dialog = msgDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
