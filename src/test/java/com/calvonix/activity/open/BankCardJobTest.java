/*
 * Drives the bank-card verification screen the way a user does, starting from the home screen,
 * against the real-name server that one test class shares. Each test first calls openFromHome to
 * set screen. The verification code is read from what the server prints, captured by swapping
 * System.out during the request. The network work runs on worker threads, so await alternates
 * sleeping and idling the main looper until a condition holds. The tests cover the recognition
 * hand-off, the success and wrong-code result screens, the order of input checks and the
 * card-number grouping.
 */
package com.calvonix.activity.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonix.activity.R;
import com.calvonix.card.RealNameServiceTest;
import com.calvonix.view.MessageDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import exocr.bankcard.CardRecoActivity;

/** Bank-card verification (home "GoCCR") as a user runs it against the real-name stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {
    /**
     * Started once in startServer and stopped in stopServer, so every test in the class talks to
     * the same instance.
     */
    private static HttpServer server;
    /**
     * Set only by openFromHome; every helper reads this field, so each test has to call
     * openFromHome first.
     */
    private CCR_SDK_Activity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RealNameServiceTest.startRealNameServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void cardReadCodeSentAndEnteredVerifiesOnTheResultScreen() throws Exception {
        openFromHome();
        screen.findViewById(R.id.iv_ccr_sdk_card).performClick();
        // The card image opens recognition with request code 1; the returned intent is then used
        // to build the camera activity itself.
        ShadowActivity.IntentForResult reco = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, reco.requestCode);
        Activity camera = Robolectric.buildActivity(CardRecoActivity.class, reco.intent).setup().get();
        // The test relies on the camera layout's child order: two EditTexts for number and bank,
        // then the button that returns the result.
        ViewGroup form = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("6228480000000031");
        ((EditText) form.getChildAt(1)).setText("示例农业银行");
        form.getChildAt(2).performClick();
        // Hands the camera's result code and intent back to the screen, standing in for the
        // framework's onActivityResult delivery.
        shadowOf(screen).receiveResult(reco.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The returned 16-digit number is shown grouped in fours, with three spaces.
        assertEquals("6228 4800 0000 0031", text(R.id.et_ccr_sdk_cardno));
        assertEquals("示例农业银行", text(R.id.et_ccr_sdk_bank));

        // Uses the real code from the server's message, so the server accepts it and answers
        // respcd 2000.
        Intent result = verify(requestCode());
        assertEquals("2000", result.getStringExtra("respcd"));
        Activity done = Robolectric.buildActivity(CCR_RZResult_Activity.class, result).setup().get();
        assertEquals("认证成功", ((TextView) done.findViewById(R.id.tv_overSign_result)).getText().toString());
        done.findViewById(R.id.button_overSign_next).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertEquals(ZTOpenFirstActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersReasonAndOffersRetry() throws Exception {
        openFromHome();
        type(R.id.et_ccr_sdk_cardno, "6228480000000031");
        type(R.id.et_ccr_sdk_bank, "示例农业银行");
        String code = requestCode();
        // Picks a code that cannot match: if the real code is 000000 it sends 000001, otherwise
        // 000000.
        Intent result = verify(code.equals("000000") ? "000001" : "000000");
        // The rejected code arrives as error_no -6 in the result intent, and the result screen
        // shows the server's reason.
        assertEquals("-6", result.getStringExtra("error_no"));
        Activity done = Robolectric.buildActivity(CCR_RZResult_Activity.class, result).setup().get();
        assertEquals("验证码错误或已失效，请重新获取", ((TextView) done.findViewById(R.id.tv_overSign_result_score)).getText().toString());
        // On failure the next button is gone; only retry is offered, and it restarts the card
        // screen and finishes the result screen.
        assertEquals(View.GONE, done.findViewById(R.id.button_overSign_next).getVisibility());
        done.findViewById(R.id.button_overSign_againBuAuto).performClick();
        assertEquals(CCR_SDK_Activity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    @Test
    public void submitChecksNetworkCardBankNameAndIdInThatOrder() {
        openFromHome();
        // The count beside the card list takes no text that is not a number.
        screen.findViewById(R.id.button_weileek).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen report no network; the saved NetworkInfo is
        // restored afterwards so later checks pass the network step.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(R.id.et_ccr_sdk_cardno, "6228480000000031");
        // The network is checked before any field, since the card number is already filled here.
        assertEquals("网络不可用", submitMessage());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A lone space is reported as a missing card number, so whitespace alone does not count as
        // input.
        type(R.id.et_ccr_sdk_cardno, " ");
        assertEquals("请输入银行卡号", submitMessage());
        type(R.id.et_ccr_sdk_cardno, "6228480000000031");
        // Each following assertion fills one more field, showing the order: card number, bank,
        // name, then ID number.
        assertEquals("请输入发卡银行", submitMessage());
        type(R.id.et_ccr_sdk_bank, "示例农业银行");
        assertEquals("请输入姓名", submitMessage());
        type(R.id.et_ccr_sdk_people, "李娜");
        assertEquals("请输入身份证号", submitMessage());
    }

    @Test
    public void cardNumberIsGroupedInFoursWhileTypedAndDeleted() {
        openFromHome();
        EditText cardNo = screen.findViewById(R.id.et_ccr_sdk_cardno);
        // Inserting one character at the cursor per step lets the screen's grouping run after
        // every keystroke, as typing would.
        for (char digit : "622848000".toCharArray()) {
            cardNo.getText().insert(cardNo.getSelectionEnd(), String.valueOf(digit));
        }
        // Nine digits become 6228 4800 0: two spaces inserted, so the cursor sits at 9 + 2 = 11.
        assertEquals("6228 4800 0", cardNo.getText().toString());
        assertEquals(11, cardNo.getSelectionEnd());
        // Removing the final 0 leaves a trailing space, which the grouping drops, giving 6228
        // 4800.
        cardNo.getText().delete(10, 11);
        assertEquals("6228 4800", cardNo.getText().toString());
        // Three deletions from the end take 0, 0 and 8; the space at index 4 stays because a digit
        // still follows it.
        cardNo.getText().delete(8, 9);
        cardNo.getText().delete(7, 8);
        cardNo.getText().delete(6, 7);
        assertEquals("6228 4", cardNo.getText().toString());
    }

    /**
     * The card screen is built from the intent the home screen actually started, so any extras
     * home sets reach it.
     */
    private void openFromHome() {
        Activity home = Robolectric.buildActivity(ZTOpenFirstActivity.class).setup().get();
        home.findViewById(R.id.iv_FirstActivity_GoCCR).performClick();
        screen = Robolectric.buildActivity(CCR_SDK_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the message of the most recent dialog, so each call expects the press to raise a new
     * message dialog.
     */
    private String submitMessage() {
        screen.findViewById(R.id.button_first_next).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /** Enters the holder and phone, asks for the code and reads it off the stand-in's SMS (its console). */
    private String requestCode() throws Exception {
        // The name and ID number are filled here as well, because the code request is only sent
        // once the holder fields are complete.
        type(R.id.et_ccr_sdk_people, "李娜");
        type(R.id.et_ccr_sdk_nameid, "310104198511221869");
        type(R.id.et_ccr_sdk_phone, "13900000002");
        // The server prints its SMS to System.out in this JVM; capturing that stream is the only
        // way the test learns the code. The finally block restores the console even when the wait
        // fails.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            screen.findViewById(R.id.button_crr_sdk_security_code).performClick();
            // The button text switches to a countdown starting with 还剩 once the request has been
            // answered, which signals that the code was sent.
            await(() -> text(R.id.button_crr_sdk_security_code).startsWith("还剩"));
        } finally {
            System.setOut(console);
        }
        // The phone number in the pattern has to match the one typed above, and the code must be
        // exactly six digits.
        Matcher code = Pattern.compile("13900000002: verification code (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    /** Types the code over the field's text as a user does, presses "下一步" and returns the result screen's intent. */
    private Intent verify(String code) throws Exception {
        ((EditText) screen.findViewById(R.id.et_ccr_sdk_security_code)).setText(code);
        screen.findViewById(R.id.button_first_next).performClick();
        // A one-element array lets the lambda keep the intent it dequeued, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Each poll consumes one started intent, so any other activity started on the way is
        // skipped until the result screen's intent appears.
        await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(CCR_RZResult_Activity.class.getName()));
        return started[0];
    }

    /** Runs the UI thread until the worker thread of the loading dialog has finished. */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 400);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
