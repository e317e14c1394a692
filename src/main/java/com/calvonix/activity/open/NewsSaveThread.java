package com.calvonix.activity.open;

final class NewsSaveThread extends Thread {
    private ToCapturePhotoByCustomCameraActivityNews news;

    NewsSaveThread(ToCapturePhotoByCustomCameraActivityNews toCapturePhotoByCustomCameraActivityNews) {
        this.news = toCapturePhotoByCustomCameraActivityNews;
    }

    @Override
    public final void run() {
        // Calls the activity's static task on this thread instead of the caller's.
        ToCapturePhotoByCustomCameraActivityNews.runBackgroundTask(this.news);
    }
}
