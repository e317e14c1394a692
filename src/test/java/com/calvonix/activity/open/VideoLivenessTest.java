/*
 * Runs the video liveness flows end to end: the name and ID form, the YTHTActivity liveness screen
 * fed with synthetic camera frames, and the MpssimActivity or MpssimActivityNew result screens
 * that show the face score. live is the core step. It shortens the action timeout, waits for the
 * screen's dialog, optionally leaves and re-enters the app, confirms, then pushes alternating
 * frames into the shadow camera until the screen starts the next activity. frame builds those NV21
 * frames from a face photo, and approve puts a person into the AppConfig singleton before going
 * through VideoApproveActivity. The tests share the static server, that singleton, ShadowDialog's
 * latest dialog and the static ApplicationParameters.ACTION_TIME_OUT.
 */
package com.calvonix.activity.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.approve.AppConfig;
import com.calvonix.card.RealNameServiceTest;
import com.sun.net.httpserver.HttpServer;
import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.utilities.configs.ApplicationParameters;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Video liveness as a user runs it: name + ID, the liveness run on camera frames, the face score
 * from the real-name stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLivenessTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Also rewrites the app's Constants URLs to this server's port.
        server = RealNameServiceTest.startRealNameServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void nameAndIdThenLivenessThenScoreShowsSuccess() throws Exception {
        Activity home = Robolectric.buildActivity(ZTOpenFirstActivity.class).setup().get();
        // This entry must open AddNameCerKey, which the next line builds from the recorded intent.
        home.findViewById(R.id.iv_FirstActivity_GoVideo).performClick();
        AddNameCerKey form = Robolectric.buildActivity(AddNameCerKey.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Same rule order as the other forms: completeness, then name, then ID presence, then the
        // ID's length.
        String[][] checks = {{"", "", "请确保信息完整"}, {"", "110101199003074258", "请输入姓名"}, {"张伟", "", "请输入身份证号"},
                {"张伟", "11010119900307425", "身份证号输入错误"}};
        for (String[] check : checks) {
            // The form's fields are read directly from the activity rather than looked up by id.
            form.accountEdit.setText(check[0]);
            form.certSeqEdit.setText(check[1]);
            form.findViewById(R.id.button_addName_submit).performClick();
            assertEquals(check[2], dialogText(R.id.tv_dialog_message));
        }
        // The name left from the last row stays, so only the ID is corrected to its full 18
        // digits.
        form.certSeqEdit.setText("110101199003074258");
        form.findViewById(R.id.button_addName_submit).performClick();
        // Not away: the liveness dialog is confirmed on the first showing, and the frames carry
        // the p1 face.
        MpssimActivity screen = Robolectric.buildActivity(MpssimActivity.class, live(shadowOf(form).getNextStartedActivity(), "p1-face.png", false)).setup().get();
        // The result fills in asynchronously after the score request, so the test waits for text
        // before asserting.
        waitFor(screen.resultText);
        assertEquals("认证成功", screen.resultText.getText().toString());
        assertTrue(screen.scoreText.getText().toString().startsWith("颜值："));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("110101199003074258")));
        screen.nextButton.performClick();
        assertEquals("确认返回到首页", dialogText(R.id.tv_dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Confirming the dialog must start the home activity.
        assertEquals(ZTOpenFirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDetectionShowsFailureAndRetryReturnsToNameAndId() throws Exception {
        // No face in any frame and the screen paused and resumed first; the intent it starts must
        // carry ISFAKEBODY as false, and the default of true shows the extra is really present.
        Intent result = live(new Intent(RuntimeEnvironment.getApplication(), YTHTActivity.class), null, true);
        assertFalse(result.getBooleanExtra("ISFAKEBODY", true));
        MpssimActivity screen = Robolectric.buildActivity(MpssimActivity.class, result).setup().get();
        // On a failed detection the message appears in the score field, not the result field.
        assertEquals("视频检测失败，请根据动作提示重新尝试", screen.scoreText.getText().toString());
        screen.retryButton.performClick();
        assertEquals(AddNameCerKey.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoApproveRunsLivenessThenMpssimActivityNewShowsTheScore() throws Exception {
        // The p2 face with that person's name and ID gives a success with the next button shown.
        MpssimActivityNew screen = approve("李娜", "310104198511221869", "p2-face.png");
        assertEquals("认证成功", screen.resultText.getText().toString());
        assertEquals(View.VISIBLE, screen.nextButton.getVisibility());
    }

    @Test
    public void lowScoreFailsAndRetryReturnsToVideoApproveWhereAMismatchedIdFails() throws Exception {
        // The p2 face against a different person's ID gives a failure with its reason in
        // messageText.
        MpssimActivityNew screen = approve("张伟", "110101199003074258", "p2-face.png");
        assertEquals("认证失败", screen.resultText.getText().toString());
        assertEquals("颜值增长太快，我已认不出你", screen.messageText.getText().toString());
        screen.retryButton.performClick();
        assertEquals(VideoApproveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // 2000101 refuses the name with another person's ID: no order seq is left from the run before.
        screen = approve("张伟", "310104198511221869", "p1-face.png");
        assertEquals("认证失败", screen.resultText.getText().toString());
        // This failure shows its message in scoreText, like the failed detection above.
        assertEquals("亲网络加载失败哦，请根据动作提示重新尝试", screen.scoreText.getText().toString());
    }

    /** The action-1 path for the person already entered, with frames carrying the given face. */
    private static MpssimActivityNew approve(String name, String id, String face) throws Exception {
        // The singleton keeps these values across tests, so each approve call overwrites both
        // before the screen reads them.
        AppConfig.getInstance().setName(name);
        AppConfig.getInstance().setIdCardNo(id);
        Activity approve = Robolectric.buildActivity(VideoApproveActivity.class).setup().get();
        approve.findViewById(R.id.button_VideoApprove_next).performClick();
        Intent result = live(shadowOf(approve).getNextStartedActivity(), face, false);
        // From this path the liveness screen must open MpssimActivityNew, not MpssimActivity.
        assertEquals(MpssimActivityNew.class.getName(), result.getComponent().getClassName());
        MpssimActivityNew screen = Robolectric.buildActivity(MpssimActivityNew.class, result).setup().get();
        waitFor(screen.resultText);
        return screen;
    }

    private static String dialogText(int id) {
        // Idles first so that a dialog posted to the main looper is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Runs YTHTActivity as its user: waits for the "活体检测" dialog (leaving the app and coming
     * back first when away), starts, then the camera gets frames with the given face (none when
     * null) until the screen starts the next one.
     */
    private static Intent live(Intent intent, String face, boolean away) throws Exception {
        // The field is static, so the lowered value stays set for every later screen in the same
        // run.
        ApplicationParameters.ACTION_TIME_OUT = 1;
        // Remembered by identity so that awaitDialogAfter can tell when a new dialog appears.
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<YTHTActivity> controller = Robolectric.buildActivity(YTHTActivity.class, intent).setup();
        YTHTActivity ytht = controller.get();
        awaitDialogAfter(before);
        if (away) {
            before = ShadowDialog.getLatestDialog();
            // Pause through resume stands for leaving the app and coming back, after which the
            // screen shows its dialog again.
            controller.pause().stop().restart().start().resume();
            awaitDialogAfter(before);
        }
        // The right-hand button confirms the dialog and starts detection, which opens the camera
        // fetched below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = CameraManager.instance().getCameraProxy().getCamera();
        // Frames are sized to the camera's preview so the buffer length matches what the screen
        // expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap photo = face == null ? null : BitmapFactory.decodeFile("stubs/stubserver/people/" + face);
        // Two frames with opposite cell offsets; alternating them keeps every measure moving back
        // and forth.
        byte[][] frames = {frame(size.width, size.height, photo, -20), frame(size.width, size.height, photo, 20)};
        Intent next = null;
        // Up to 500 frames at about 20 ms each; next stays null if the screen starts nothing in
        // that time.
        for (int i = 0; next == null && i < 500; i++) {
            shadowOf(camera).invokePreviewCallback(frames[i % 2]);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(ytht).getNextStartedActivity();
        }
        // The screen is always taken down before returning, so the next live call starts from a
        // fresh activity.
        controller.pause().stop().destroy();
        return next;
    }

    private static void awaitDialogAfter(Dialog before) throws Exception {
        // Polls up to 500 times at 10 ms; on timeout it returns quietly and the caller acts on
        // whatever dialog is latest.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An NV21 frame after NativeFaceProcessor's rule: luma 20, and in the face box the photo's grey,
     * turned so that the crop's 90 degree turn sets it upright again, its 3x3 cells moved so that
     * eyes, mouth, yaw and pitch all move by d (frames with -20 and 20 pass any action, and the crop
     * stays like the photo).
     */
    private static byte[] frame(int w, int h, Bitmap photo, int d) {
        // Offsets for a 3x3 grid in row-major order; for example, with d = -20 the top row and the
        // middle-left and bottom-middle cells are lowered by 20.
        int[] cells = d < 0 ? new int[] {d, d, d, d, 0, 0, 0, d, 0} : new int[] {0, d, 0, 0, 0, -d, -d, d, -d};
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; for 640x480 that
        // is 307200 + 153600 = 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Every byte, chroma included, starts at 20, which is also the whole frame when there is
        // no photo.
        Arrays.fill(nv21, (byte) 20);
        // The face box is the central w/2 by h/2 area starting at column w/4 and row h/4.
        for (int y = 0; photo != null && y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                // Frame row y reads photo column (h/2-1-y) and frame column x reads photo row x, a
                // 90 degree turn scaled to the photo; with a 480-row frame, y = 0 reads photo
                // column 239*width/240, near the right edge.
                int p = photo.getPixel((h / 2 - 1 - y) * photo.getWidth() / (h / 2), x * photo.getHeight() / (w / 2));
                // Grey from RGB with weights 0.299, 0.587 and 0.114, in integer thousandths; the
                // result is 0 to 255.
                int luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                // Grey 0..255 maps to 40..210 and the cell offset then adds -20 to 20; the cell
                // row is y*3/(h/2) and the cell column is x*3/(w/2), each 0 to 2.
                nv21[(h / 4 + y) * w + w / 4 + x] = (byte) (40 + luma * 2 / 3 + cells[y * 3 / (h / 2) * 3 + x * 3 / (w / 2)]);
            }
        }
        return nv21;
    }

    private static void waitFor(TextView text) throws Exception {
        // Waits up to 1000 times at 10 ms for the view to get any text.
        for (int i = 0; i < 1000 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
