package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceVerificationServiceTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Takes a database photo through the fragment: the camera shows a frame, the shutter button is
 * pressed, the photo is checked for one big enough face and uploaded to FaceServer.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImageUploadFragmentTest {
    public static class Host extends Activity implements OnUploadResultListener {
        String result;

        public void onUploadCancel() {
            result = "cancel";
        }

        public void onUploadFail() {
            result = "fail";
        }

        public void onUploadRefused() {
            result = "refused";
        }

        public void onUploadSuccess() {
            result = "success";
        }
    }

    private final UserInfo user = new UserInfo("u1", new AccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY"));
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = FaceVerificationServiceTest.startFaceServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("zaltevio.server");
    }

    @Test
    public void photoWithAFaceIsUploaded() throws Exception {
        Host host = capture(true);
        assertEquals("success", host.result);
        assertEquals(Collections.singletonList(3), new DatabaseImageSDK(host).checkDatabaseImageStatus(user));
    }

    @Test
    public void photoWithoutAFaceIsRefusedAndNotUploaded() throws Exception {
        Host host = capture(false);
        assertEquals("refused", host.result);
        assertEquals(Collections.emptyList(), new DatabaseImageSDK(host).checkDatabaseImageStatus(user));
    }

    /** The frame is dark (20) with, for a face, a bright (180) box over its central half. */
    private Host capture(boolean face) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DatabaseImageUploadFragment fragment = DatabaseImageUploadFragment.newInstance(user);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.startCaptureSemiIDCard();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = CameraManager.instance().getCameraProxy().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 20);
        for (int y = size.height / 4; face && y < size.height * 3 / 4; y++) {
            Arrays.fill(nv21, y * size.width + size.width / 4, y * size.width + size.width * 3 / 4, (byte) 180);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        fragment.getView().findViewById(com.calvonix.activity.R.id.yitu_face_takePictureButton).performClick();
        for (int i = 0; i < 500 && host.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host;
    }
}
