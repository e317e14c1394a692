/*
 * Stand-in for the camera device's picture, which the Robolectric host's camera hands over empty;
 * registered in src/test/resources/robolectric.properties. takePicture hands the JPEG callback the
 * picture in front of the camera: the image file named by the system property camera.picture,
 * encoded as a JPEG, or, when the property is unset, a plain grey JPEG of the camera's picture size.
 */
package hoststubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraPicture extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The JPEG callback runs here, before takePicture returns, where a device camera calls it
        // later on the looper of the thread that opened the camera.
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            jpeg.onPictureTaken(picture(), camera);
        }
    }

    private byte[] picture() {
        String file = System.getProperty("camera.picture");
        Bitmap picture;
        if (file != null) {
            picture = BitmapFactory.decodeFile(file);
        } else {
            Camera.Size size = getParameters().getPictureSize();
            picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
