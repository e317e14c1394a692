/*
 * Stand-in for the native engine behind the platform's android.media.FaceDetector (libFFTEm), which
 * the Robolectric host lacks; registered in src/test/resources/robolectric.properties. Rule, on the
 * bitmap's grey levels (r + g + b) / 3: the bright pixels are those at least 40 above the bitmap's
 * mean; when they make up at least 1/100 of the bitmap, their bounding box is the one face found,
 * else none. The face's eye distance d is half the box width, its eyes' midpoint is the box's
 * horizontal centre 0.9 d below the box top, and its confidence is the bright share of the box.
 */
package hoststubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    @RealObject
    private FaceDetector detector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((pixels[i] >> 16 & 0xff) + (pixels[i] >> 8 & 0xff) + (pixels[i] & 0xff)) / 3;
            sum += pixels[i];
        }
        long threshold = sum / pixels.length + 40;
        int left = width, top = height, right = -1, bottom = -1, bright = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] >= threshold) {
                bright++;
                left = Math.min(left, i % width);
                right = Math.max(right, i % width);
                top = Math.min(top, i / width);
                bottom = Math.max(bottom, i / width);
            }
        }
        // Returns at most one face, in faces[0], where the platform detector finds up to the
        // constructor's maxFaces; unlike the platform, it does not throw when the bitmap's size
        // differs from the constructor's or faces is shorter than maxFaces.
        if (bright * 100 < pixels.length || faces.length == 0) {
            return 0;
        }
        float eyesDistance = (right + 1 - left) / 2f;
        try {
            Constructor<FaceDetector.Face> constructor = FaceDetector.Face.class.getDeclaredConstructor(FaceDetector.class);
            constructor.setAccessible(true);
            faces[0] = constructor.newInstance(detector);
            set(faces[0], "mEyesDist", eyesDistance);
            set(faces[0], "mMidPointX", left + eyesDistance);
            set(faces[0], "mMidPointY", top + 0.9f * eyesDistance);
            set(faces[0], "mConfidence", (float) bright / ((right + 1 - left) * (bottom + 1 - top)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return 1;
    }

    private static void set(FaceDetector.Face face, String name, float value) throws ReflectiveOperationException {
        Field field = FaceDetector.Face.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(face, value);
    }
}
