/*
 * Drives the name and ID-number verification screens through Robolectric as a user would, against
 * a local HTTP server that is started once per class by RealNameServiceTest. Two tests run the
 * same job from different home-screen entries, each with its own form and result activity class.
 * The shared runJob walks one matching run and then one mismatched run. Two more tests check the
 * form's validation order and that AddFirstActivity stores trimmed input in the AppConfig
 * singleton. The helpers chain together: type fills the two fields, submit waits until the form
 * starts an activity, and start asserts which activity it was and builds it.
 */
package com.calvonix.activity.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.approve.AppConfig;
import com.calvonix.card.RealNameServiceTest;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Name + ID number verification (2000205 from home, 2000206 from button 206) and AddFirstActivity, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class NameIdVerificationTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // This also points the app's Constants URLs at the new port, so it must run before any
        // activity sends a request.
        server = RealNameServiceTest.startRealNameServer();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void classicCheckFromHome() throws Exception {
        // Arguments are the home entry view, the form it must open, and the result screen the form
        // must open.
        runJob(R.id.iv_FirstActivity_idandname, AddNameCerKeyForXXRZ.class, IDCard_RZResult_Activity.class);
    }

    @Test
    public void simpleCheckFromButton206() throws Exception {
        runJob(R.id.button_206, AddNameCerKeyForXXRZ_206.class, IDCard_RZResult_Activity206.class);
    }

    /** A matching person: success with the photo, "next" returns home with the stack cleared; a mismatch: the reason, and retry returns to the form. */
    private void runJob(int entry, Class<? extends Activity> form, Class<? extends Activity> resultType) throws Exception {
        // setup() drives the activity through create, start and resume, so its views and click
        // listeners are ready.
        Activity home = Robolectric.buildActivity(ZTOpenFirstActivity.class).setup().get();
        // The click records a started intent on the home shadow, which start(home, form) then
        // reads and asserts.
        home.findViewById(entry).performClick();
        // Both runs use the same ID number, so only the name decides whether the person matches.
        Activity result = submit(start(home, form), "张伟", "110101199003074258", resultType);
        assertEquals("认证成功", text(result, R.id.tv_overSign_result));
        // ShadowLog keeps every log call of the test; String.valueOf keeps a null message from
        // failing the check.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("110101199003074258")));
        ImageView photo = result.findViewById(R.id.iv_idcard_rzresult);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        result.findViewById(R.id.button_overSign_next).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认返回到首页", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        ask.findViewById(R.id.tv_dialog_right).performClick();
        // Both the result screen and the home screen it came from must be finishing, which is how
        // a cleared stack shows up here.
        assertTrue(home.isFinishing() && result.isFinishing());
        // Asserts that confirming started the home activity; the built instance is not used
        // further.
        start(result, ZTOpenFirstActivity.class);

        // A fresh home is built because the first one is already finishing.
        Activity again = Robolectric.buildActivity(ZTOpenFirstActivity.class).setup().get();
        again.findViewById(entry).performClick();
        Activity failed = submit(start(again, form), "李娜", "110101199003074258", resultType);
        assertEquals("认证失败", text(failed, R.id.tv_overSign_result));
        assertEquals("姓名与身份证号不一致", text(failed, R.id.tv_overSign_result_score));
        // On a mismatch the way home is hidden, and only the retry button leads on.
        assertEquals(View.GONE, failed.findViewById(R.id.button_overSign_next).getVisibility());
        failed.findViewById(R.id.button_overSign_againBuAuto).performClick();
        // Retry must reopen the same form class, and the failed result screen must finish.
        start(failed, form);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void submitChecksInOrder() {
        // Both form classes share the same field and button ids and must apply the same rules.
        for (Class<? extends Activity> form : List.of(AddNameCerKeyForXXRZ.class, AddNameCerKeyForXXRZ_206.class)) {
            Activity screen = Robolectric.buildActivity(form).setup().get();
            // Each row is name, ID, expected message; the last ID has 17 digits, one short of the
            // 18-digit number used elsewhere, so it passes the emptiness checks and fails the
            // format check.
            String[][] cases = {{"", "", "请确保信息完整"}, {"", "110101199003074258", "请输入姓名"},
                    {"张伟", "", "请输入身份证号"}, {"张伟", "11010119900307425", "身份证号输入错误"}};
            for (String[] c : cases) {
                type(screen, c[0], c[1]);
                screen.findViewById(R.id.button_addName_submit).performClick();
                Dialog shown = ShadowDialog.getLatestDialog();
                assertEquals(c[2], ((TextView) shown.findViewById(R.id.tv_dialog_message)).getText().toString());
                // Dismissed so it does not stay on screen under the dialog the next case opens.
                shown.dismiss();
            }
            // getNextStartedActivity consumes and returns null when nothing was started, so no
            // invalid row may have led past the form.
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void addFirstStoresTrimmedValues() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFirstActivity.class);
        // A non-null result shows the activity is declared for the app's package.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity screen = Robolectric.buildActivity(AddFirstActivity.class, intent).setup().get();
        // Padded input; the assertions below expect the surrounding spaces removed.
        type(screen, " acct01 ", " 12345 ");
        screen.findViewById(R.id.button_addName_submit).performClick();
        assertEquals("acct01", AppConfig.getInstance().getFrontImage());
        assertEquals("12345", AppConfig.getInstance().getBackImage());
    }

    private static void type(Activity screen, String name, String id) {
        ((EditText) screen.findViewById(R.id.et_addName_account)).setText(name);
        ((EditText) screen.findViewById(R.id.et_addName_certSeq)).setText(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the form, submits, and waits for the progress dialog's worker to open the result screen. */
    private static Activity submit(Activity form, String name, String id, Class<? extends Activity> resultType) throws Exception {
        type(form, name, id);
        form.findViewById(R.id.button_addName_submit).performClick();
        // Polls up to 200 times at 50 ms, about 10 seconds; peek leaves the intent in place for
        // start, sleeping lets the worker thread progress, and idle runs what it posted to the
        // main looper.
        for (int i = 0; i < 200 && shadowOf(form).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing was started in the wait, the intent is null and start fails.
        return start(form, resultType);
    }

    /** Asserts that `from` started `type` and opens it. */
    private static Activity start(Activity from, Class<? extends Activity> type) {
        // This consumes the recorded intent, so each started activity can be opened from it only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the recorded intent so the new screen receives the extras the previous one
        // put in.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
