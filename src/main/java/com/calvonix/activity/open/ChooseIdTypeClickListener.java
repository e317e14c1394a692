/*
 * Handles the choice in MainActivity's database-image type dialog. Index 2 shows the fragment
 * container, adds a DatabaseImageUploadFragment for the activity's userInfo and starts its
 * capture; indices 0 and 1 open an image picker whose result comes back to
 * MainActivity.onActivityResult.
 */
package com.calvonix.activity.open;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.calvonix.activity.R;
import com.zaltevio.face.databaseimagesdk.leizhengjianzhao.DatabaseImageUploadFragment;

final class ChooseIdTypeClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    ChooseIdTypeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 2) {
            activity.findViewById(R.id.choose_button_layout).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.livenessDetectionFragment).setVisibility(View.VISIBLE);
            activity.uploadFragment = DatabaseImageUploadFragment.newInstance(activity.userInfo);
            // commitNow adds the fragment synchronously, so it is attached before
            // startCaptureSemiIDCard runs on the next line.
            activity.getFragmentManager().beginTransaction().add(R.id.livenessDetectionFragment, activity.uploadFragment, DatabaseImageUploadFragment.TAG).commitNow();
            activity.uploadFragment.startCaptureSemiIDCard();
        } else {
            // The request code is which + 1, so index 0 gives type 1 and index 1 type 2;
            // onActivityResult passes that code on as the upload type.
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), which + 1);
        }
    }
}
