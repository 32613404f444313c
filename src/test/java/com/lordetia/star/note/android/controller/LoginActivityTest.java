/*
 * Robolectric tests of the login screen, run against the notes server process started once before
 * the class. Tests that log in first register a phone through the data API. They then type into
 * fields, click, and poll the main looper until a toast, a finishing screen or an enabled button
 * shows the outcome, because server answers arrive on HTTP threads.
 */
package com.lordetia.star.note.android.controller;

import static com.lordetia.star.note.android.NotesServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.NotesServerStandIn;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.weex.WXIndexActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Also points MyApplication at the server through a system property, so this must run before
     * any activity is created.
     */
    @BeforeClass
    public static void server() throws Exception {
        NotesServerStandIn.start();
    }

    /**
     * Sets the text directly; no key events are sent and the looper does not run.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, so checks made right after see its toasts and view changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensIndexWithToken(final Activity activity) {
        // The login answer comes back on another thread, so the looper is polled until the screen
        // finishes, failing after ten seconds.
        waitFor(activity::isFinishing);
        assertEquals(WXIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.getToken().isEmpty());
    }

    @Test
    public void passwordLoginWrongStaysWithServerMessageRightOpensIndex() {
        // Each test uses its own phone number, since the server process and its data last for the
        // whole JVM.
        NotesServerStandIn.register("13900000001", "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.phone_num, "13900000001");
        type(login, R.id.password, "wrong12");
        click(login, R.id.login_btn);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.password, "secret1");
        click(login, R.id.login_btn);
        assertOpensIndexWithToken(login);
    }

    @Test
    public void smsLoginSendsCodeWithCountdownThenLogsIn() {
        NotesServerStandIn.register("13900000002", "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Switches to code login: the password field is gone and the code row is shown.
        click(login, R.id.forget_pwd);
        assertEquals(View.GONE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.send_validate_code_rl).getVisibility());

        type(login, R.id.phone_num, "13900000002");
        click(login, R.id.send_validate_code);
        final Button send = login.findViewById(R.id.send_validate_code);
        // The button is disabled as soon as the code request's countdown starts.
        waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后可重发"));
        // Moving the looper clock on 61 seconds runs the countdown out, so the countdown must end
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());

        // codeFor waits until the server's output has shown a code for this phone.
        type(login, R.id.validate_code, NotesServerStandIn.codeFor("13900000002"));
        click(login, R.id.login_btn);
        assertOpensIndexWithToken(login);
    }

    @Test
    public void lookClosesAllScreensAndOpensIndex() {
        // A second screen is open so the test can check that look finishes screens other than the
        // login.
        Activity below = Robolectric.setupActivity(RegisterActivity.class);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.look);
        assertTrue(below.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(WXIndexActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerLinkOpensRegister() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.register);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each check toasts in turn and nothing is sent (no request, so no progress dialog). */
    @Test
    public void loginChecksInOrderSendNothing() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.send_validate_code);
        assertEquals(login.getString(R.string.str_input_userphone), ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, before the password is checked.
        type(login, R.id.phone_num, "1390000");
        click(login, R.id.login_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_num, "13900000009");
        click(login, R.id.login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A five-character password is refused without a request being sent.
        type(login, R.id.password, "12345");
        click(login, R.id.login_btn);
        assertEquals("密码错误，请重新输入密码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.forget_pwd);
        click(login, R.id.login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
