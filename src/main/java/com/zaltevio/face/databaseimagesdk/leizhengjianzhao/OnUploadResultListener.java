/*
 * Implemented by whoever starts a database image upload. Each method reports one of the four
 * outcomes and takes no arguments.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

/**
 * Outcome of a database image upload: cancelled by the user, failed, refused (no suitable face or
 * the server declined), or accepted.
 */
public interface OnUploadResultListener {
    void onUploadCancel();

    void onUploadFail();

    void onUploadRefused();

    void onUploadSuccess();
}
