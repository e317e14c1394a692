/*
 * Button handler that does nothing. An AlertDialog button dismisses its dialog on its own, so no
 * code is needed.
 */
package com.calvonix.activity.open;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
