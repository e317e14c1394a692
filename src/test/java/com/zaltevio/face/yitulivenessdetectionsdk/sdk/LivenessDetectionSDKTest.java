/*
 * Runs LivenessDetectionSDK end to end on a Robolectric activity, with this test as both its init
 * listener and its result listener. Each test goes through run. It sets the action timeout, calls
 * init, adds the SDK's fragment once init reports onFinish, and idles the main looper until that
 * fragment resumes. It then calls start and feeds preview frames until a verification callback
 * fills success and either reason or images. The assertions read only those callback-written
 * fields, and recycle tears the session down after every test.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs liveness sessions as a host would, feeding NV21 preview frames through the camera. Frames
 * follow NativeFaceProcessor's rule: the 3x3 cells of the central face box get the lumas below,
 * the rest of the frame 20.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessDetectionSDKTest implements VerificationResultListener, OnInitializeFinishEventListener {
    /**
     * Under the processor's rule STILL gives eyes 180, mouth 180, yaw 0 and pitch 0, and its box
     * is 160 above the background of 20, so a face is found but never moves.
     */
    private static final int[] STILL = {180, 180, 180, 180, 180, 180, 180, 180, 180};
    /** eyes, mouth, yaw and pitch all 60 below STILL. */
    private static final int[] ALL_DOWN = {120, 120, 120, 120, 180, 180, 180, 120, 180};
    /** eyes, mouth, yaw and pitch all 60 above STILL. */
    private static final int[] ALL_UP = {180, 240, 180, 180, 180, 120, 120, 240, 120};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LivenessDetectionSDK sdk = LivenessDetectionSDK.getInstance();
    /**
     * Stays null until a verification callback runs; the frame loop in run stops at the first
     * non-null value.
     */
    private Boolean success;
    private VerificationFailReason reason;
    private List<byte[]> images;

    @Test
    public void faceDoingEveryMovePassesWithAnImagePerAction() throws Exception {
        // Alternating ALL_DOWN and ALL_UP swings every measure by 120 from one frame to the next
        // (yaw goes -60, then 60). That is well past the 30 an action needs, in either direction.
        run(5, ALL_DOWN, ALL_UP);
        assertEquals(true, success);
        assertEquals(3, images.size());
        // If the first image does not decode, face is null and the test fails at getWidth.
        Bitmap face = BitmapFactory.decodeByteArray(images.get(0), 0, images.get(0).length);
        assertEquals(ApplicationParameters.FACE_IMAGE_CROP_WIDTH, face.getWidth());
    }

    @Test
    public void framesWithoutAFaceFailAsNoFace() throws Exception {
        // The cast passes one null frame rather than a null frames array, so frame() leaves every
        // byte at 20 and the box is never 40 above the rest.
        run(1, (int[]) null);
        assertEquals(false, success);
        assertEquals(VerificationFailReason.检测过程中未出现人脸, reason);
    }

    @Test
    public void faceThatDoesNotMoveTimesOut() throws Exception {
        // With STILL no measure ever moves by 30, so the action can only end when the timeout of 1
        // set through ACTION_TIME_OUT runs out.
        run(1, STILL);
        assertEquals(false, success);
        assertEquals(VerificationFailReason.检测超时, reason);
    }

    @After
    public void recycle() {
        // The SDK comes from getInstance, so each test removes its fragment and shuts the SDK down
        // here, before the next test calls init again.
        sdk.recycleFragment(sdk.getLivenessDetectionFragment(activity), activity);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.shutdown();
    }

    private void run(int actionTimeOut, int[]... frames) throws Exception {
        // ACTION_TIME_OUT is static, so every test sets it before init instead of inheriting an
        // earlier test's value.
        ApplicationParameters.ACTION_TIME_OUT = actionTimeOut;
        sdk.setVerificationResultListener(this);
        sdk.setVerifyType(0);
        sdk.init(activity, new UserInfo("user", new AccessInfo("id", "key")), this, false);
        // Polls at most 500 times with 10 ms sleeps, about 5 s in all. Each idle runs queued
        // main-looper work, including the fragment add committed in onFinish. If the fragment
        // never resumes, the loop simply ends and start is called anyway.
        for (int i = 0; i < 500 && !sdk.getLivenessDetectionFragment(activity).isResumed(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sdk.start();
        // getCameraProxy returns null until some cameraOpen call has run, so getting here with no
        // camera open fails with a NullPointerException.
        Camera camera = CameraManager.instance().getCameraProxy().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sends at most 500 frames, each followed by a 20 ms sleep and a looper idle. frames[i %
        // frames.length] cycles through the patterns, so two patterns alternate frame by frame. If
        // no callback ever arrives, success stays null and the test's assertEquals fails.
        for (int i = 0; success == null && i < 500; i++) {
            // In the CameraManager stub, the camera's preview callback is the CameraProxy. It
            // forwards each frame to the preview data callback set on CameraManager, with a rising
            // frame number.
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, frames[i % frames.length]));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] frame(int width, int height, int[] cells) {
        // NV21 is the w*h luma plane followed by half as many interleaved chroma bytes: 640x480
        // gives 307200 + 153600 = 460800. The fill of 20 also covers the chroma bytes, which the
        // processor never reads.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 20);
        for (int y = height / 4; cells != null && y < height / 4 + height / 2; y++) {
            for (int x = width / 4; x < width / 4 + width / 2; x++) {
                // Uses the same cell formula as NativeFaceProcessor.process, so every box pixel
                // takes its cell's luma. At 640x480, pixel (300, 200) is in row 80*3/240 = 1 and
                // column 140*3/320 = 1, so cell 4. Values above 127 wrap in the byte cast and read
                // back unsigned through & 0xff.
                nv21[y * width + x] = (byte) cells[(y - height / 4) * 3 / (height / 2) * 3 + (x - width / 4) * 3 / (width / 2)];
            }
        }
        return nv21;
    }

    @Override
    public void onFinish() {
        // commitAllowingStateLoss only queues the add on the main looper; the resume loop in run
        // idles it through.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content,
                sdk.getLivenessDetectionFragment(activity), LivenessDetectionFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void onFail(Exception exception) {
        // Turns an init failure into an AssertionError that carries the exception.
        throw new AssertionError(exception);
    }

    @Override
    public void onVerificationSuccess(float confidence, String faceItemToken, List<byte[]> images, String score, String extra) {
        // images is set before success, because run's loop and the assertions treat a non-null
        // success as a complete result.
        this.images = images;
        success = true;
    }

    @Override
    public void onVerificationFail(VerificationFailReason reason, float confidence, String faceItemToken, List<byte[]> images, String extra) {
        // As with images above, reason is in place before success ends run's loop.
        this.reason = reason;
        success = false;
    }
}
