/*
 * Worker thread holding a ToCapturePhotoByCustomCameraActivityNews; run passes it to that class's
 * static openCamera, so the camera opens off the thread that calls start.
 */
package com.calvonix.activity.open;

final class OpenCameraThread extends Thread {
    private ToCapturePhotoByCustomCameraActivityNews news;

    OpenCameraThread(ToCapturePhotoByCustomCameraActivityNews toCapturePhotoByCustomCameraActivityNews) {
        this.news = toCapturePhotoByCustomCameraActivityNews;
    }

    @Override
    public final void run() {
        // Calls the activity's static task on this thread instead of the caller's.
        ToCapturePhotoByCustomCameraActivityNews.openCamera(this.news);
    }
}
