package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.nativecode.facial_action.NativeFaceProcessor;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceVerificationServiceTest;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A liveness session with pair verification on (the SDK default) against FaceServer. Preview
 * frames follow NativeFaceProcessor's rule (see LivenessDetectionSDKTest); the user's database
 * images are what the camera crops of the same two frames.
 */
@RunWith(RobolectricTestRunner.class)
public class PairVerificationSessionTest implements VerificationResultListener, OnInitializeFinishEventListener {
    private static final int[] DOWN = {120, 120, 120, 120, 180, 180, 180, 120, 180};
    private static final int[] UP = {180, 240, 180, 180, 180, 120, 120, 240, 120};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private LivenessDetectionSDK sdk;
    private DatabaseImageSDK databaseImages;
    private Boolean success;
    private VerificationFailReason reason;
    private String explanation;

    @Test
    public void ownFaceIsTheSamePersonAndAnotherUsersIsNot() throws Exception {
        HttpServer server = FaceVerificationServiceTest.startFaceServer();
        databaseImages = new DatabaseImageSDK(activity);
        ApplicationParameters.ACTION_TIME_OUT = 5;
        try {
            run(new UserInfo("owner", new AccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY")), true);
            assertEquals(true, success);
            assertEquals("是同一个人", explanation);

            run(new UserInfo("someone", new AccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY")), false);
            assertFalse(success);
            assertEquals(VerificationFailReason.检测到的人脸不是用户本人, reason);
            assertEquals("不是同一个人", explanation);
        } finally {
            server.stop(0);
            System.clearProperty("zaltevio.server");
        }
    }

    private void run(UserInfo user, boolean ownImages) throws Exception {
        success = null;
        sdk = LivenessDetectionSDK.getInstance();
        sdk.setVerificationResultListener(this);
        sdk.init(activity, user, this, false);
        for (int i = 0; i < 500 && !sdk.getLivenessDetectionFragment(activity).isResumed(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sdk.start();
        Camera camera = CameraManager.instance().getCameraProxy().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (ownImages) {
            NativeFaceProcessor camera2face = new NativeFaceProcessor(size.width, size.height,
                    ApplicationParameters.FACE_IMAGE_CROP_WIDTH, ApplicationParameters.FACE_IMAGE_CROP_HEIGHT, 0, 0,
                    ApplicationParameters.PRE_ROTATION_DEGREE, 0, ApplicationParameters.FACE_IMAGE_SHOULD_FLIP);
            databaseImages.uploadDatabaseImage(user, 2, camera2face.cropFace(frame(size.width, size.height, DOWN)));
            databaseImages.uploadDatabaseImage(user, 3, camera2face.cropFace(frame(size.width, size.height, UP)));
        } else {
            databaseImages.uploadDatabaseImage(user, 3, FaceVerificationServiceTest.person("p2"));
        }
        for (int i = 0; success == null && i < 500; i++) {
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, i % 2 == 0 ? DOWN : UP));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sdk.recycleFragment(sdk.getLivenessDetectionFragment(activity), activity);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.shutdown();
    }

    private static byte[] frame(int width, int height, int[] cells) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 20);
        for (int y = height / 4; y < height / 4 + height / 2; y++) {
            for (int x = width / 4; x < width / 4 + width / 2; x++) {
                nv21[y * width + x] = (byte) cells[(y - height / 4) * 3 / (height / 2) * 3 + (x - width / 4) * 3 / (width / 2)];
            }
        }
        return nv21;
    }

    @Override
    public void onFinish() {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content,
                sdk.getLivenessDetectionFragment(activity), LivenessDetectionFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void onFail(Exception exception) {
        throw new AssertionError(exception);
    }

    @Override
    public void onVerificationSuccess(float confidence, String faceItemToken, List<byte[]> images, String score, String extra) {
        assertTrue(confidence >= 75 && !images.isEmpty());
        explanation = faceItemToken;
        success = true;
    }

    @Override
    public void onVerificationFail(VerificationFailReason reason, float confidence, String faceItemToken, List<byte[]> images, String extra) {
        this.reason = reason;
        explanation = faceItemToken;
        success = false;
    }
}
