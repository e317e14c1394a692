/*
 * Runs the face jobs of MainActivity against a FaceServer on a free port, whose address reaches
 * the app through the zaltevio.server property. Each test builds a new activity, and tearDown
 * stops the server, clears both properties and shuts the LivenessDetectionSDK singleton down so
 * the next test starts clean. Detection is driven by feeding synthetic NV21 preview frames into
 * the camera that CameraManager holds, between idles of the main looper, until the start dialog is
 * replaced by a result dialog.
 */
package com.calvonix.activity.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.calvonix.activity.R;
import com.sun.net.httpserver.HttpServer;
import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.LivenessDetectionSDK;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FaceServer;

/**
 * The user uploads a database image, then runs liveness detection with pair verification against
 * it. The camera shows person p1's face picture in NativeFaceProcessor's face box, with every
 * facial measure moving between frames.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Added to the face box's 3x3 cells, alternately + and -: eyes, mouth, yaw and pitch all move. */
    private static final int[] SHIFT = {-20, -20, -20, -20, 0, 20, 20, -20, 20};

    /**
     * A new server on port 0 per test, so the OS picks a free port each time.
     */
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = FaceServer.start(0);
        // The property is set before the activity is built, and points at the port the server
        // actually got.
        System.setProperty("zaltevio.server", "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("zaltevio.server");
        System.clearProperty("camera.picture");
        // Shutting the singleton down keeps a detection session from one test out of the next.
        LivenessDetectionSDK.getInstance().shutdown();
    }

    @Test
    public void ownDatabaseImagePassesPairVerificationAgainOnRetry() throws Exception {
        upload("p1");
        // Start and retry run the same detection, and both have to succeed against the same
        // uploaded image.
        for (int button : new int[]{R.id.button_main_start, R.id.button_main_retry}) {
            AlertDialog result = detect(button);
            assertEquals("检测成功(是同一个人)", title(result));
            result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the result is confirmed, the choice buttons are shown again.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_button_layout).getVisibility());
        }
    }

    @Test
    public void anotherPersonsDatabaseImageFailsPairVerification() throws Exception {
        upload("p2");
        AlertDialog result = detect(R.id.button_main_start);
        assertEquals("检测失败", title(result));
        assertTrue(shadowOf(result).getMessage().toString().startsWith("检测到的人脸不是用户本人：不是同一个人"));
    }

    @Test
    public void semiIdCardPhotoIsUploadedOnlyWithAFace() throws Exception {
        // camera.picture unset: the camera's picture is plain grey, and the face detector finds no face.
        activity.findViewById(R.id.button_main_choose_id_type).performClick();
        // Item 2 of the type dialog leads to taking the ID photo with the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.yitu_face_takePictureButton).performClick();
        View refused = activity.findViewById(R.id.yitu_face_hintUploadResultRefused);
        waitFor(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.uploadView).getVisibility());

        // On a 1280 x 960 picture the face is drawn 640 x 480 at (320, 240), so its centre is the
        // picture's centre (640, 480).
        BufferedImage photo = new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB);
        photo.getGraphics().drawImage(ImageIO.read(new File(face("p1"))), 320, 240, 640, 480, null);
        File picture = File.createTempFile("photo", ".png");
        ImageIO.write(photo, "png", picture);
        System.setProperty("camera.picture", picture.getPath());
        // Re-upload returns to the camera, which now shoots the file set just before.
        activity.findViewById(R.id.yitu_face_reUploadButton2).performClick();
        activity.findViewById(R.id.yitu_face_takePictureButton).performClick();
        View uploaded = activity.findViewById(R.id.yitu_face_hintUploadResultOk);
        waitFor(() -> uploaded.getVisibility() == View.VISIBLE);
        // After the accepted upload, the SDK reports a status list containing only 3.
        assertEquals(Arrays.asList(3), new DatabaseImageSDK(activity).checkDatabaseImageStatus(activity.userInfo));
        activity.findViewById(R.id.yitu_face_returnMainPageOK).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_button_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uploadView).getVisibility());
    }

    private void upload(String person) {
        activity.findViewById(R.id.button_main_choose_id_type).performClick();
        // Item 0 starts a picker for a result; answering it with a file Uri to the person's face
        // uploads that picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(face(person)))));
        // The upload runs off the UI thread; waitFor idles until the 上传成功 dialog appears.
        waitFor(() -> "上传成功".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uploadView).getVisibility());
    }

    private AlertDialog detect(int button) throws Exception {
        activity.findViewById(button).performClick();
        waitFor(() -> "活体检测".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Frames are delivered to the same camera the SDK opened, at its preview size.
        Camera camera = CameraManager.instance().getCameraProxy().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The face is scaled to 48 x 48 grey once; each frame only adds the signed shifts.
        BufferedImage face = new BufferedImage(48, 48, BufferedImage.TYPE_BYTE_GRAY);
        face.getGraphics().drawImage(ImageIO.read(new File(face("p1"))), 0, 0, 48, 48, null);
        // Sends at most 500 frames, 20 ms apart, stopping as soon as a newer dialog replaces the
        // start dialog; i % 2 * 2 - 1 gives -1 for even and +1 for odd frames.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == start; i++) {
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, face, i % 2 * 2 - 1));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The face crop is turned 90 degrees clockwise, so the face goes into the box turned back. */
    private static byte[] frame(int width, int height, BufferedImage face, int sign) {
        // NV21 is a full-size Y plane followed by interleaved VU samples at a quarter of the size,
        // hence 3/2 bytes per pixel.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // The whole frame, chroma included, starts as a flat dark 20.
        Arrays.fill(nv21, (byte) 20);
        // The box is half the frame in each direction and centred: for 640 x 480 it is 320 x 240
        // starting at (160, 120).
        int boxWidth = width / 2, boxHeight = height / 2;
        for (int y = 0; y < boxHeight; y++) {
            for (int x = 0; x < boxWidth; x++) {
                // getSample takes column then row, so box column x indexes the face's rows and box
                // row y counts the face's columns from the right, which undoes the crop's turn. y
                // * 3 / boxHeight and x * 3 / boxWidth pick the 3 x 3 cell, row times 3 plus
                // column.
                int grey = face.getRaster().getSample((boxHeight - 1 - y) * 48 / boxHeight, x * 48 / boxWidth, 0)
                        + sign * SHIFT[y * 3 / boxHeight * 3 + x * 3 / boxWidth];
                // Clamped to 0..255 before the byte cast; values above 127 wrap to negative bytes,
                // which still carry the unsigned luma.
                nv21[(height / 4 + y) * width + width / 4 + x] = (byte) Math.max(0, Math.min(255, grey));
            }
        }
        return nv21;
    }

    private static String face(String person) {
        return "stubs/stubserver/people/" + person + "-face.png";
    }

    private static String title(AlertDialog dialog) {
        // A missing dialog gives null rather than failing, so waits can start before any dialog
        // exists.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about 5 s, each idling the main looper so posted UI work
        // runs; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
