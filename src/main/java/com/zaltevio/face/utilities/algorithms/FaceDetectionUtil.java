/*
 * DetectAndroid crops the bitmap to an even width, copies it to RGB_565 and runs FaceDetector for
 * up to five faces. It turns each face's eye midpoint and eye distance into a DetectedRect. The
 * result is a new list, in the detector's order.
 */
package com.zaltevio.face.utilities.algorithms;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Face detection with the platform's android.media.FaceDetector. Each face box is centred on the
 * eyes' midpoint, 2 eye distances wide and 2.5 high (the eyes sit 0.9 eye distances below its
 * top).
 */
public class FaceDetectionUtil {
    /**
     * Caps both the detector and the array it fills.
     */
    private static final int MAX_FACES = 5;

    /**
     * & ~1 clears the lowest bit of the width, so 641 becomes 640. A bitmap 1 pixel wide becomes 0
     * wide, which createBitmap rejects.
     */
    public static List<DetectedRect> DetectAndroid(Bitmap bitmap) {
        // The detector needs RGB_565 and an even width.
        Bitmap image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() & ~1, bitmap.getHeight())
                .copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        // count is the number of leading entries in faces that were filled; the rest stay null,
        // and the loop never goes past count.
        int count = new FaceDetector(image.getWidth(), image.getHeight(), MAX_FACES).findFaces(image, faces);
        List<DetectedRect> result = new ArrayList<DetectedRect>();
        // One PointF is reused for every face, and getMidPoint overwrites it each time.
        PointF eyes = new PointF();
        for (int i = 0; i < count; i++) {
            faces[i].getMidPoint(eyes);
            float d = faces[i].eyesDistance();
            DetectedRect detectedRect = new DetectedRect();
            // With eyes at (100,120) and d=40, the box is Rect(60,84,140,184), 80 wide and 100
            // high. The casts truncate, and nothing is clamped, so a face near an edge can give
            // negative or out-of-image coordinates.
            detectedRect.rect = new Rect((int) (eyes.x - d), (int) (eyes.y - 0.9f * d),
                    (int) (eyes.x + d), (int) (eyes.y + 1.6f * d));
            detectedRect.score = faces[i].confidence();
            result.add(detectedRect);
        }
        return result;
    }
}
