/*
 * Checks camera access on click by opening the camera and reading its parameters. If that works it
 * starts YTHTActivity with action 1; otherwise it shows a toast saying photo permission is
 * missing.
 */
package com.calvonix.activity.open;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

final class CameraCheckClickListener implements View.OnClickListener {
    private VideoApproveActivity activity;

    CameraCheckClickListener(VideoApproveActivity videoApproveActivity) {
        this.activity = videoApproveActivity;
    }

    @Override
    public final void onClick(View view) {
        Camera camera = null;
        try {
            // If Camera.open throws or returns null, getParameters is never reached or throws. In
            // both cases the catch shows the toast and no intent is started.
            camera = Camera.open();
            camera.getParameters();
            Intent intent = new Intent();
            intent.setClass(this.activity.activity, YTHTActivity.class);
            intent.putExtra("action", 1);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity.activity, "您没有获取拍照权限", Toast.LENGTH_LONG).show();
        } finally {
            // The camera is released whichever way the try ends, so this check never keeps it
            // held.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
