/*
 * Runs the ID card jobs from the home screen against a real-name server shared by the class. Small
 * helpers chain the screens: open clicks and builds the started activity, choose taps a side and a
 * popup button, pick answers the picker with a temporary copy of a card image, and upload presses
 * next and polls until a screen starts or a message dialog appears. photograph sets the
 * camera.picture property that the camera screens shoot from, and clearPicture removes it after
 * each test. The tests cover both upload screens, the gallery, the two camera screens and the form
 * popups, as far as the approve screen and home.
 */
package com.calvonix.activity.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.approve.AppConfig;
import com.calvonix.card.RealNameServiceTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The ID card jobs run from the home screen against the real-name stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdCardJobsTest {
    /**
     * Started once before the class and stopped after it.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RealNameServiceTest.startRealNameServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Clears the picture that photograph sets, so a test that does not set one never sees the
     * previous test's photo.
     */
    @After
    public void clearPicture() {
        System.clearProperty("camera.picture");
    }

    /**
     * Consumes the next started intent, asserts its class and runs the new activity through setup.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return next(from, type);
    }

    /** Taps a side's image, then the popup's capture (0) or picture (1) button; returns the request. */
    private static ShadowActivity.IntentForResult choose(BaseActivity upload, int side, int button) {
        upload.findViewById(side).performClick();
        // Only the two upload screens have photoPopup; any other BaseActivity passed here would
        // fail the cast.
        IdCardPhotoPopup popup = upload instanceof UploadIdCardActivityNew ? ((UploadIdCardActivityNew) upload).photoPopup
                : ((UploadIdCardFor202Activity) upload).photoPopup;
        popup.getContentView().findViewById(button == 0 ? R.id.iv_capture_idCardPicUpload_new : R.id.iv_native_PicUpload_new).performClick();
        // Removes this launch from the plain started-activity queue, so a later next or upload
        // does not pick up the camera or picker intent; the request itself is read from the
        // for-result queue.
        shadowOf(upload).getNextStartedActivity();
        return shadowOf(upload).getNextStartedActivityForResult();
    }

    /** The system picker returns a card image (copied to a temp file) as a file Uri. */
    private static void pick(BaseActivity upload, int side, String card) throws Exception {
        ShadowActivity.IntentForResult request = choose(upload, side, 1);
        // The picker uses request code 21 for the front and 22 for the back.
        assertEquals(side == R.id.ll_addIDCardFront ? 21 : 22, request.requestCode);
        // The app is given a file Uri to a temporary copy, never the image under stubs.
        File copy = File.createTempFile("card", ".png");
        Files.copy(Paths.get("stubs/stubserver/people", card), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
    }

    /** Taps next and waits out the upload dialog (its worker thread, then onFinish on the UI thread). */
    private static Intent upload(Activity upload) throws Exception {
        // The dialog showing before the press is remembered, so an older message dialog is not
        // taken as the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.tv_next_stepp).performClick();
        // Polls for at most 100 rounds of 50 ms, about 5 s, idling the main looper so the worker's
        // onFinish can run on the UI thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Uses peek rather than get, so the started intent stays queued for a following call
            // to next.
            Intent started = shadowOf(upload).peekNextStartedActivity();
            // Since && binds tighter than ||, this reads: an activity started, or a new dialog
            // that has a message view. A new dialog without that view keeps the loop waiting. The
            // method returns null when the answer was a message.
            if (started != null || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null) {
                return started;
            }
        }
        throw new AssertionError("the upload gave no answer");
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(Activity activity, int id) {
        // The chosen image is shown as the background of the side's view, assumed to be a
        // BitmapDrawable.
        return ((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap();
    }

    /** camera.picture: a photo twice the crop frame's size, with the card filling the frame at its centre. */
    private static void photograph(String card, Point crop) throws Exception {
        // For a crop of 400 x 250 the shot is 800 x 500, and the card is scaled into the rectangle
        // from (200, 125) to (600, 375): exactly the crop size, centred. The rest stays
        // transparent.
        Bitmap shot = Bitmap.createBitmap(crop.x * 2, crop.y * 2, Bitmap.Config.ARGB_8888);
        Bitmap image = BitmapFactory.decodeFile("stubs/stubserver/people/" + card);
        new Canvas(shot).drawBitmap(image, null, new Rect(crop.x / 2, crop.y / 2, crop.x * 3 / 2, crop.y * 3 / 2), null);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("camera.picture", photo.getPath());
    }

    /** Waits for a camera screen's worker thread. */
    private static void await(BooleanSupplier done) throws Exception {
        // Polls a flag set by a worker for at most 250 rounds of 20 ms, about 5 s. It does not
        // idle the main looper, unlike upload. The final assert checks the condition once more
        // after the last round.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity home() {
        return Robolectric.buildActivity(ZTOpenFirstActivity.class).setup().get();
    }

    @Test
    public void bothSidesPickedUploadShowsTheRecognisedCardAndPrefillsTheForm() throws Exception {
        UploadIdCardActivityNew upload = open(home(), R.id.iv_FirstActivity_GoIdCard, UploadIdCardActivityNew.class);
        pick(upload, R.id.ll_addIDCardFront, "p2-front.png");
        // Picking the front turns the second progress step red.
        assertEquals(upload.getColor(R.color.zt_open_red_headview_background), ((TextView) upload.findViewById(R.id.tv_progress_2)).getCurrentTextColor());
        pick(upload, R.id.ll_addIDCardBehand, "p2-back.png");
        // The chosen back image is shown as a bitmap 64 pixels wide.
        assertEquals(64, shown(upload, R.id.ll_addIDCardBehand).getWidth());
        assertNotNull(upload(upload));
        IDImageCallbackFromOCR card = next(upload, IDImageCallbackFromOCR.class);
        // The recognition screen shows the card picture 64 pixels wide as well.
        assertEquals(64, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_addTrimCardFront)).getDrawable()).getBitmap().getWidth());
        CheckIdCardInfoActivity form = open(card, R.id.tv_next_step_trimbit, CheckIdCardInfoActivity.class);
        assertEquals("李娜", text(form, R.id.tv_checkIDInfo_name));
        assertEquals("310104198511221869", text(form, R.id.tv_checkIDInfo_IDNo));
        // No log message may contain the ID number, although the form displays it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("310104198511221869")));
        assertEquals("汉", text(form, R.id.tv_checkIDInfo_nation));
        assertEquals("上海市公安局徐汇分局", text(form, R.id.tv_checkIDInfo_signOffice));
        assertEquals("上海市徐汇区样本街2号", text(form, R.id.et_checkIDInfo_address));
        // The validity period is filled as start date, a hyphen and end date, both yyyyMMdd.
        assertEquals("20101122-20301122", text(form, R.id.et_checkIDInfo_expirydate));
    }

    @Test
    public void uploadChecksNetworkThenBothSidesThenTheCard() throws Exception {
        UploadIdCardActivityNew upload = open(home(), R.id.iv_FirstActivity_GoIdCard, UploadIdCardActivityNew.class);
        // Only the front is picked, so the network message can only come first if the network is
        // checked before the sides.
        pick(upload, R.id.ll_addIDCardFront, "p1-face.png");
        ConnectivityManager network = (ConnectivityManager) upload.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        upload.findViewById(R.id.tv_next_stepp).performClick();
        assertEquals("网络不可用,请稍候再试", dialogMessage());
        shadowOf(network).setActiveNetworkInfo(connected);
        upload.findViewById(R.id.tv_next_stepp).performClick();
        assertEquals("请上传身份证正反面照片", dialogMessage());
        pick(upload, R.id.ll_addIDCardBehand, "p2-face.png");
        // Face pictures are not recognised as a card: no screen starts, and the server's message
        // is shown instead.
        assertEquals(null, upload(upload));
        assertEquals("未能识别身份证，请重新拍摄", dialogMessage());
    }

    @Test
    public void pickedImageWithNoRowIsNotFound() throws Exception {
        UploadIdCardActivityNew upload = open(home(), R.id.iv_FirstActivity_GoIdCard, UploadIdCardActivityNew.class);
        // A content Uri that has no file behind it makes the app query the content resolver.
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        shadowOf(upload.getContentResolver()).setCursor(gallery, new BaseCursor() {
            // No first row means the query found nothing, which the screen reports with a toast.
            @Override
            public boolean moveToFirst() {
                return false;
            }

            // Every column lookup succeeds, so only the missing row decides the outcome.
            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            // A no-op close lets the screen close the cursor without error.
            @Override
            public void close() {
            }
        });
        shadowOf(upload).receiveResult(choose(upload, R.id.ll_addIDCardFront, 1).intent, Activity.RESULT_OK, new Intent().setData(gallery));
        assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upload202ShowsTheServersMessageOrOpensTheRecognisedCard() throws Exception {
        UploadIdCardFor202Activity upload = open(home(), R.id.button_202, UploadIdCardFor202Activity.class);
        pick(upload, R.id.ll_addIDCardFront, "p1-face.png");
        pick(upload, R.id.ll_addIDCardBehand, "p2-face.png");
        assertEquals(null, upload(upload));
        assertEquals("未能识别身份证，请重新拍摄", dialogMessage());
        pick(upload, R.id.ll_addIDCardFront, "p1-front.png");
        pick(upload, R.id.ll_addIDCardBehand, "p1-back.png");
        assertNotNull(upload(upload));
        IDImageCallbackFromOCR card = next(upload, IDImageCallbackFromOCR.class);
        CheckIdCardInfoActivity form = open(card, R.id.tv_next_step_trimbit, CheckIdCardInfoActivity.class);
        assertEquals("张伟", text(form, R.id.tv_checkIDInfo_name));
    }

    @Test
    public void cameraScreenReturnsTheCroppedShotAsBase64() throws Exception {
        UploadIdCardActivityNew upload = open(home(), R.id.iv_FirstActivity_GoIdCard, UploadIdCardActivityNew.class);
        ShadowActivity.IntentForResult request = choose(upload, R.id.ll_addIDCardFront, 0);
        // The capture button of the popup opens the custom camera with request code 111.
        assertEquals(111, request.requestCode);
        ToCapturePhotoByCustomCameraActivity camera = Robolectric.buildActivity(ToCapturePhotoByCustomCameraActivity.class, request.intent).setup().get();
        // Tapping the preview asks the camera to focus.
        camera.findViewById(R.id.ctv_capture_preview).performClick();
        assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());
        photograph("p1-front.png", camera.cropPoint);
        // After a shot the left button turns from 取消 to 重试; the worker's end is awaited through
        // backEnabled.
        camera.findViewById(R.id.tv_capture_take).performClick();
        assertEquals("重试", text(camera, R.id.tv_capture_again));
        await(() -> !camera.backEnabled);
        // Retry restarts the preview and restores 取消, so a second shot can be taken.
        camera.findViewById(R.id.tv_capture_again).performClick();
        assertEquals("取消", text(camera, R.id.tv_capture_again));
        assertTrue(shadowOf(camera.camera).isPreviewing());
        camera.findViewById(R.id.tv_capture_take).performClick();
        await(() -> !camera.backEnabled);
        camera.findViewById(R.id.tv_capture_confirm).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The shown front is exactly as wide as the crop frame, and the stored JPEG is as high as
        // the frame, so only the card area centred by photograph is kept.
        assertEquals(camera.cropPoint.x, shown(upload, R.id.ll_addIDCardFront).getWidth());
        // The front image is stored in AppConfig as Base64 JPEG; it is not returned only through
        // the intent.
        byte[] jpeg = Base64.getDecoder().decode(AppConfig.getInstance().getFrontImage());
        assertEquals(camera.cropPoint.y, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
        pick(upload, R.id.ll_addIDCardBehand, "p1-back.png");
        assertNotNull(upload(upload));
        CheckIdCardInfoActivity form = open(next(upload, IDImageCallbackFromOCR.class), R.id.tv_next_step_trimbit, CheckIdCardInfoActivity.class);
        assertEquals("张伟", text(form, R.id.tv_checkIDInfo_name));
    }

    @Test
    public void fileCameraScreenReturnsTheSavedShotAsAFileUri() throws Exception {
        // This camera screen is built without an intent. It needs backEnabled before its cancel
        // button finishes the activity and releases the camera.
        ToCapturePhotoByCustomCameraActivityNews cancelled = Robolectric.buildActivity(ToCapturePhotoByCustomCameraActivityNews.class).setup().get();
        await(() -> cancelled.backEnabled);
        cancelled.findViewById(R.id.tv_capture_again).performClick();
        assertTrue(cancelled.isFinishing() && shadowOf(cancelled.camera).isReleased());

        ToCapturePhotoByCustomCameraActivityNews camera = Robolectric.buildActivity(ToCapturePhotoByCustomCameraActivityNews.class).setup().get();
        // A shot is taken only once the preview is running; afterwards the test waits for
        // previewStarted to clear, meaning the shot has been saved.
        await(() -> camera.previewStarted);
        photograph("p2-back.png", camera.cropPoint);
        camera.findViewById(R.id.tv_capture_take).performClick();
        await(() -> !camera.previewStarted);
        camera.findViewById(R.id.tv_capture_confirm).performClick();
        assertTrue(camera.isFinishing() && shadowOf(camera.camera).isReleased());
        // The result is a file Uri to the saved shot, which any upload screen can consume like a
        // picker result.
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        UploadIdCardActivityNew upload = open(home(), R.id.iv_FirstActivity_GoIdCard, UploadIdCardActivityNew.class);
        shadowOf(upload).receiveResult(choose(upload, R.id.ll_addIDCardBehand, 1).intent, Activity.RESULT_OK, result);
        // Fed into the back side, it shows a bitmap as wide as the crop frame.
        assertEquals(camera.cropPoint.x, shown(upload, R.id.ll_addIDCardBehand).getWidth());
    }

    @Test
    public void formPopupsFillTheirFieldsAndNextLeadsHome() throws Exception {
        CheckIdCardInfoActivity form = Robolectric.buildActivity(CheckIdCardInfoActivity.class).setup().get();
        form.findViewById(R.id.linearLayout_checkIDInfo_education).performClick();
        // The popups are fields of the form, read here directly.
        assertTrue(form.educationPopup.isShowing());
        ((LinearLayout) form.educationPopup.getContentView().findViewById(R.id.linearLayout_contain)).getChildAt(2).performClick();
        assertEquals("本科", form.educationText.getText().toString());
        form.findViewById(R.id.linearLayout_checkIDInfo_profession).performClick();
        assertTrue(form.professionPopup.isShowing());
        ((LinearLayout) form.professionPopup.getContentView().findViewById(R.id.linearLayout_contain)).getChildAt(0).performClick();
        // The first profession entry is 公务员; choosing it also closes the popup.
        assertTrue(!form.professionPopup.isShowing() && "公务员".equals(form.professionText.getText().toString()));
        // Four ways to close an open education popup: the back key, a touch on the activity, a
        // click on the address, and focus on the expiry date.
        Runnable[] closers = {
                () -> form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)),
                () -> form.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)),
                () -> form.findViewById(R.id.et_checkIDInfo_address).performClick(),
                () -> form.findViewById(R.id.et_checkIDInfo_expirydate).requestFocus(),
        };
        for (Runnable closer : closers) {
            form.findViewById(R.id.linearLayout_checkIDInfo_education).performClick();
            assertTrue(form.educationPopup.isShowing());
            closer.run();
            assertTrue(!form.educationPopup.isShowing());
        }
        // Next on the form opens the approve screen.
        IdCardApproveActivity approve = open(form, R.id.button_CheckIDInfo_next, IdCardApproveActivity.class);
        approve.findViewById(R.id.button_go_homePage).performClick();
        // Going home from the approve screen first asks for confirmation in a dialog.
        assertEquals("确认返回到首页", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Confirming finishes the form as well as the approve screen, then starts the home screen.
        assertTrue(form.isFinishing() && approve.isFinishing());
        assertEquals(ZTOpenFirstActivity.class.getName(), shadowOf(approve).getNextStartedActivity().getComponent().getClassName());
    }
}
