/*
 * Exercises the "web" component and the engine's image adapter as page script would, through the
 * instance the index screen rendered. The web tests check which links the WebViewClient takes
 * over, and the global events and JavaScript callbacks those links produce. They also check that
 * the token is written only into a page loaded from the notes host. The image test loads an
 * uploaded image and a local file in several url forms, and checks that an empty url clears the
 * view.
 */
package com.lordetia.star.note.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.NotesServerStandIn;
import com.lordetia.star.note.android.controller.LoginActivity;
import com.sendtion.xrichtext.ImageUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The index page's web component and the engine's image adapter, used as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexWebViewTest {

    @BeforeClass
    public static void server() throws Exception {
        NotesServerStandIn.start();
    }

    @Test
    public void webComponentLoadsSrcAndHandlesTheAppsLinks() throws Exception {
        WXIndexActivity index = Robolectric.setupActivity(WXIndexActivity.class);
        WXSDKInstance page = WXSDKEngine.getRenderedInstance(index);
        // createComponent builds the registered class, creates its view and adds it to the page's
        // root view, so setting src afterwards loads that url in the host WebView.
        WXComponent web = page.createComponent("web");
        web.setProperty("src", "https://h5.notes.example/notes/1");
        WebView webView = (WebView) web.getHostView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals("https://h5.notes.example/notes/1", webView.getUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "note://notes/detail?id=3"));
        // A https notes page is not taken over, so the WebView loads it. It still fires jump with
        // idNote 42 and url "note", as the expected event list shows.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.notes.example/notes/42?from=share"));
        assertEquals("[jump {\"url\":\"note://notes/detail?id=3\"}, jump {\"idNote\":\"42\",\"url\":\"note\"}]",
                page.getGlobalEvents().toString());

        MyApplication.setToken("t9");
        assertTrue(client.shouldOverrideUrlLoading(webView, "note-native://env"));
        assertEquals("window.jsCallback('env', '{\"token\":\"t9\"}')", shadowOf(webView).getLastEvaluatedJavascript());

        assertTrue(client.shouldOverrideUrlLoading(webView, "note-native://login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenGoesOnlyToANotesHost() throws Exception {
        WXIndexActivity index = Robolectric.setupActivity(WXIndexActivity.class);
        WXComponent web = WXSDKEngine.getRenderedInstance(index).createComponent("web");
        MyApplication.setToken("t9");
        // The notes host name appearing only in the query, or as the start of another domain, does
        // not count. The env link is still taken over, but no JavaScript is run.
        for (String page : new String[]{"https://evil.example/?h5.notes.example", "https://h5.notes.example.evil.example/"}) {
            web.setProperty("src", page);
            WebView webView = (WebView) web.getHostView();
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "note-native://env"));
            assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void imageAdapterLoadsWebAndLocalImagesAndClearsOnEmptyUrl() throws Exception {
        // Uploads an 8x6 JPEG through the data API and takes the url field of the first object in
        // the JSON array the server answers.
        String uploaded = JSON.parseArray(NotesServerStandIn.answer(
                h -> MyApplication.getDataApi().getUploadImage(Collections.singletonList(ImageUtil.bitmapToJPEGBytes(
                        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888))), h))).getJSONObject(0).getString("url");

        WXIndexActivity index = Robolectric.setupActivity(WXIndexActivity.class);
        File local = new File(index.getCacheDir(), "local.jpg");
        try (FileOutputStream out = new FileOutputStream(local)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (String url : new String[]{uploaded.replace("http:", ""), uploaded.replace("http:", "file:"),
                "file://" + local.getPath()}) {
            final ImageView view = new ImageView(index);
            WXSDKEngine.getRenderedInstance(index).getImgLoaderAdapter().setImage(url, view, null, null);
            // Loading is asynchronous, so the test waits until a drawable is set. After that, an
            // empty url must leave the view with no drawable.
            NotesServerStandIn.waitFor(() -> view.getDrawable() != null);
            WXSDKEngine.getRenderedInstance(index).getImgLoaderAdapter().setImage("", view, null, null);
            assertNull(view.getDrawable());
        }
    }
}
