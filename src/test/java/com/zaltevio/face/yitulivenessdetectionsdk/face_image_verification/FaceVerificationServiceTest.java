/*
 * Tests the face pair-verification client and the database-image SDK against a local FaceServer
 * that is started fresh for each test. startFaceServer puts the server's address in a system
 * property and registers every service URL under a fixed prefix, and tearDown clears that
 * property. verify runs one full session through the adapter: start, one pair verification, end.
 * The tests check that a session fails until the user has a database image, and then matches the
 * same person. They also check that an uploaded image shows in the user's status.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK.ServiceType;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FaceServer;

@RunWith(RobolectricTestRunner.class)
public class FaceVerificationServiceTest {
    /**
     * The prefix that every registered service URL keeps; the local server's address goes
     * separately into the system property.
     */
    private static final String BASE = "https://www.yitu-test.com/1.2.1/face/v1/";
    /**
     * The user id must match the id passed to pairVerify in verify.
     */
    private final UserInfo user = new UserInfo("u1", new AccessInfo("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY"));
    private HttpServer server;
    private DatabaseImageSDK databaseImages;

    /**
     * The path is relative to the working directory, and name is a person key such as p1.
     */
    public static byte[] person(String name) throws IOException {
        return Files.readAllBytes(Paths.get("stubs/stubserver/people/" + name + "-face.png"));
    }

    /** What the camera gives: the person's face decoded and re-encoded as JPEG. */
    static List<DetectionFrame> captured(String name) throws IOException {
        byte[] png = person(name);
        DetectionFrame frame = new DetectionFrame();
        // Decoded and re-encoded as JPEG at quality 90, so the bytes sent differ from the stored
        // PNG file.
        frame.image = ImageUtil.convertBitmapToJPEGByteArray(BitmapFactory.decodeByteArray(png, 0, png.length), 90);
        // Marks the frame as taken during a succeeded action.
        frame.actionSucc = true;
        return Collections.singletonList(frame);
    }

    public static HttpServer startFaceServer() throws IOException {
        // Port 0 picks a free port, read back on the next line for the property.
        HttpServer server = FaceServer.start(0);
        // Set before the URLs are registered and cleared in tearDown so later tests do not see it.
        System.setProperty("zaltevio.server", "http://127.0.0.1:" + server.getAddress().getPort());
        String app = BASE + "application/identity_verification/";
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_START_PAIR_VERIFICATION, app + "session_start");
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_PAIR_VERIFICATION, app + "verify_with_session");
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_END_PAIR_VERIFICATION, app + "session_finish");
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_UPLOAD_DATABASE_IMAGE, app + "user/upload_database_image");
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_CHECK_DATABASE_IMAGE, app + "user");
        // These last two sit directly under the prefix, not under the application path.
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_USER_MARK_UPLOAD_SERVICE, BASE + "service/user_usage_mark");
        YituServiceConfigSDK.setServiceURL(ServiceType.YITU_USER_STATUS_UPLOAD, BASE + "application/upload_user_status");
        return server;
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; the status test expects no image for the user at its start.
        server = startFaceServer();
        // Built after the server is up and its URLs are registered.
        databaseImages = new DatabaseImageSDK(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("zaltevio.server");
    }

    private FaceImageVerificationClientAdapter verify(FaceImageVerificationClientIf client, String person)
            throws Exception {
        FaceImageVerificationClientAdapter adapter = new FaceImageVerificationClientAdapter(client);
        // The calls must come in this order: start the session, verify within it, then end it.
        adapter.startPairVerificationSession(user);
        // Only the user id and the captured frame are given; the other arguments are null.
        adapter.pairVerify("u1", null, null, captured(person), null);
        adapter.endPairVerificationSession(1);
        return adapter;
    }

    @Test
    public void sessionClientNeedsADatabaseImageAndVerifiesWithinTheSession() throws Exception {
        // Before any upload, starting a session for this user must throw IOException.
        try {
            verify(new FaceImageVerificationClientImpl(), "p1");
            fail("session started for a user without database image");
        } catch (IOException expected) {
        }
        // Uploads the p1 image under 3, the value the status check lists afterwards.
        databaseImages.uploadDatabaseImage(user, 3, person("p1"));
        FaceImageVerificationClientAdapter own = verify(new FaceImageVerificationClientImpl(), "p1");
        assertEquals(0, own.getPairVerificationStatus());
        // The same person must give status 0 and a similarity of at least 75.
        assertTrue(own.getPairVerificationSimilarity() >= 75);
    }

    @Test
    public void uploadedDatabaseImageShowsInTheStatus() throws Exception {
        // A user with no uploads has an empty status list.
        assertEquals(Collections.emptyList(), databaseImages.checkDatabaseImageStatus(user));
        databaseImages.uploadDatabaseImage(user, 3, person("p1"));
        assertEquals(Collections.singletonList(3), databaseImages.checkDatabaseImageStatus(user));
    }
}
