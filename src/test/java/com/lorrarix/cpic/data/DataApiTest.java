/*
 * Checks two parts of the data layer. DataApi.extract asks the server for a note model of a web
 * page, and BaseResponseHandler.onFailure turns failed responses into toasts. NotesServerStandIn
 * is started once for the class. answer supplies the handler h to a call and yields the body text
 * that the test parses.
 */
package com.lorrarix.cpic.data;

import static com.lordetia.star.note.android.NotesServerStandIn.answer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.NotesServerStandIn;
import com.lorrarix.cpic.data.result.NotesDetailModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class DataApiTest {

    @BeforeClass
    public static void server() throws Exception {
        NotesServerStandIn.start();
    }

    /** The server answers a note model of the page at the url: its title and its body. */
    @Test
    public void extractAnswersThePagesTitleAndBody() throws Exception {
        // Starts a second local HTTP server that returns this page, giving extract a real url to
        // read. It is stopped in finally, so a failed assertion leaves no server running.
        HttpServer site = NotesServerStandIn.serve(
                "<html><head><title>游记</title></head><body><p>第一天</p></body></html>");
        try {
            // The & and = in the query must reach the server intact, or the page would not be
            // fetched and its title would not be found.
            final String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/a?b=1&c=2";
            NotesDetailModel note = JSON.parseObject(answer(h -> {
                try {
                    MyApplication.getDataApi().extract(url, h);
                } catch (UnsupportedEncodingException e) {
                    // extract declares UnsupportedEncodingException, which a lambda cannot throw.
                    // It is rethrown unchecked, so the test fails on it.
                    throw new AssertionError(e);
                }
            }), NotesDetailModel.class);
            assertEquals("游记", note.getTitle());
            assertEquals("<p>第一天</p>", note.getContent());
        } finally {
            site.stop(0);
        }
    }

    /** A failure shows the body's message; any other body the network message; no context, no toast. */
    @Test
    public void failureToastsTheMessageOrTheNetworkOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String network = "网络异常, 请稍后再试";
        // A JSON body with a message field shows that message. An HTML body or an empty body falls
        // back to the network message.
        for (String[] failure : new String[][]{{"{\"message\":\"验证码错误\"}", "验证码错误"},
                {"<html>502 Bad Gateway</html>", network}, {"", network}}) {
            new BaseResponseHandler(activity) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }
            }.onFailure(502, null, failure[0].getBytes(StandardCharsets.UTF_8), new IOException("502"));
            assertEquals(failure[1], ShadowToast.getTextOfLatestToast());
        }
        // A handler made without a context shows no toast, even with a null body. The count
        // therefore stays at the three toasts from the loop.
        new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }
        }.onFailure(502, null, null, new IOException("502"));
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
