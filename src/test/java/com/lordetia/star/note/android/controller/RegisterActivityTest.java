/*
 * Robolectric tests of the registration screen. Most run against the notes server process started
 * before the class, reading the SMS code from its output. The last test points the shared data API
 * at a one-off local HTTP server that answers every request with a fixed JSON body. Each test
 * types into fields, clicks, and polls the main looper, because answers arrive on HTTP client
 * threads.
 */
package com.lordetia.star.note.android.controller;

import static com.lordetia.star.note.android.NotesServerStandIn.waitFor;
import static com.lordetia.star.note.android.NotesServerStandIn.answer;
import static com.lordetia.star.note.android.controller.LoginActivityTest.click;
import static com.lordetia.star.note.android.controller.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.NotesServerStandIn;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.weex.WXIndexActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        NotesServerStandIn.start();
    }

    @Test
    public void registerWithSentCodeOpensIndexAndLaterCallsCarryToken() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.user_name, "小明");
        type(register, R.id.user_phone, "13700000001");
        type(register, R.id.password, "secret1");
        click(register, R.id.send_validate_code);
        final Button send = register.findViewById(R.id.send_validate_code);
        // The countdown text on the button shows the code request was accepted before the code is
        // read.
        waitFor(() -> send.getText().toString().endsWith("秒后可重发"));

        // Waits until the server's output lists a code for this phone, then removes it from the
        // map.
        type(register, R.id.validate_code_et, NotesServerStandIn.codeFor("13700000001"));
        click(register, R.id.register_btn);
        waitFor(register::isFinishing);
        assertEquals(WXIndexActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.getToken().isEmpty());
        // After registration, a note-release call through the same data API must answer 200;
        // answer() asserts the status and waits up to ten seconds.
        answer(h -> MyApplication.getDataApi().usersReleaseNotes("body", "", null,
                Collections.singletonList("tag"), "PUBLIC", "title", h));
    }

    @Test
    public void loginLinkOpensLoginAndLeaves() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        click(register, R.id.login_btn);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The register screen finishes as it opens the login screen.
        assertTrue(register.isFinishing());
    }

    /** Name, phone, password, code: the first empty one is toasted and nothing is sent. */
    @Test
    public void registerChecksInOrder() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        click(register, R.id.register_btn);
        assertEquals(register.getString(R.string.str_input_username), ShadowToast.getTextOfLatestToast());
        type(register, R.id.user_name, "小明");
        click(register, R.id.register_btn);
        assertEquals(register.getString(R.string.str_input_userphone), ShadowToast.getTextOfLatestToast());
        type(register, R.id.user_phone, "13700000009");
        click(register, R.id.register_btn);
        assertEquals(register.getString(R.string.str_input_pwd), ShadowToast.getTextOfLatestToast());
        type(register, R.id.password, "secret1");
        click(register, R.id.register_btn);
        assertEquals(register.getString(R.string.str_input_validate_code), ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, which the tests take as proof that no request started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An answer that Utils.checkResult rejects (no response) starts no countdown and registers no one. */
    @Test
    public void rejectedAnswersStartNoCountdownAndRegisterNoOne() throws Exception {
        HttpServer empty = NotesServerStandIn.serve("{\"message\":\"验证码错误\"}");
        try {
            // Changes the base URL of the data API that MyApplication hands out; the next screen's
            // requests go to this server.
            MyApplication.getDataApi().setBaseUrl("http://127.0.0.1:" + empty.getAddress().getPort() + "/app/");
            RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
            type(register, R.id.user_phone, "13700000002");
            click(register, R.id.send_validate_code);
            waitFor(() -> register.getString(R.string.str_system_busy).equals(ShadowToast.getTextOfLatestToast()));
            // The button still shows its original text, so no countdown began.
            assertEquals(register.getString(R.string.str_get_validate_code),
                    ((Button) register.findViewById(R.id.send_validate_code)).getText().toString());

            type(register, R.id.user_name, "小明");
            type(register, R.id.password, "secret1");
            type(register, R.id.validate_code_et, "123456");
            click(register, R.id.register_btn);
            // The second toast is the one for the rejected register answer; the first came from
            // the code request.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertFalse(register.isFinishing());
            // No next screen was started.
            assertNull(shadowOf(register).getNextStartedActivity());
        } finally {
            // Stops the server in finally, so its port is freed even when an assertion fails.
            empty.stop(0);
        }
    }
}
