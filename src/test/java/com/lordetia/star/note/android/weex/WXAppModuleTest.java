/*
 * Drives the index screen's "app" module the way its page script would, through
 * WXSDKInstance.callModuleMethod. The tests check the screens the module starts, the values it
 * returns through the JS callback, and how it reacts to results from the camera and share screens.
 * NotesServerStandIn is started once for the class. Each test opens a fresh WXIndexActivity and
 * looks up the instance it rendered, so module state never carries over between tests.
 */
package com.lordetia.star.note.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.NotesServerStandIn;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.controller.CameraComponentActivity;
import com.lordetia.star.note.android.controller.ImageBrowserActivity;
import com.lordetia.star.note.android.controller.LoginActivity;
import com.lordetia.star.note.android.controller.RegisterActivity;
import com.lordetia.star.note.android.controller.WriteNotesActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.xyzlf.share.library.ShareHandlerActivity;
import com.xyzlf.share.library.util.ShareUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The index page's app module, called as the page's script would through the Weex stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WXAppModuleTest {
    private WXIndexActivity index;
    /**
     * The instance WXIndexActivity rendered, found by the activity as its context. It is null if
     * the activity rendered none, and then every call on it fails.
     */
    private WXSDKInstance page;
    /**
     * Every value the module hands to callback, in the order it arrives.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        NotesServerStandIn.start();
    }

    @Before
    public void openIndex() {
        index = Robolectric.setupActivity(WXIndexActivity.class);
        // getRenderedInstance only finds instances that renderByUrl has registered, so this relies
        // on the activity rendering during setup.
        page = WXSDKEngine.getRenderedInstance(index);
    }

    /**
     * Calls app.get with url and runs any work the call posted to the main looper. It then reports
     * the next started screen as "class idNote", or null when no screen was started. Without
     * idle(), screens started by posted work would not be seen yet.
     */
    private String get(String url) throws Exception {
        page.callModuleMethod("app", "get", url, callback);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(index).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("idNote");
    }

    @Test
    public void getOpensScreensAnswersAndLogsOut() throws Exception {
        assertEquals(WriteNotesActivity.class.getName() + " null", get("note://write"));
        assertEquals(LoginActivity.class.getName() + " null", get("note://login"));
        assertEquals(RegisterActivity.class.getName() + " null", get("note://register"));
        assertEquals(WriteNotesActivity.class.getName() + " 12", get("note://editNote?idNote=12"));
        // editNote with no idNote, or with an empty one, starts no screen.
        assertNull(get("note://editNote"));
        assertNull(get("note://editNote?idNote="));

        // token, platform and env start no screens; they answer through callback, so their three
        // values are checked in order in answers.
        MyApplication.setToken("t1");
        get("note://token");
        get("note://platform");
        get("note://env");
        assertEquals("[t1, Android, {debug=false}]", answers.toString());

        // logout opens the login screen, empties the stored token and finishes the index screen.
        assertEquals(LoginActivity.class.getName() + " null", get("note://logout"));
        assertEquals("", MyApplication.getToken());
        assertTrue(index.isFinishing());
    }

    @Test
    public void takePhotoUploadsTheShotAndAnswersItsUrl() throws Exception {
        get("note://takePhoto");
        // takePhoto shows a popup. Clicking its teke_photo_btn must start CameraComponentActivity
        // for a result.
        shadowOf(index.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.teke_photo_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(CameraComponentActivity.class.getName(), camera.intent.getComponent().getClassName());

        // A 40x30 PNG written to the cache directory is handed back as the camera's result, in the
        // select_result list.
        File shot = new File(index.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(shot.getPath());
        shadowOf(index).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        NotesServerStandIn.waitFor(() -> !answers.isEmpty());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().matches("http://127.0.0.1:\\d+/app/files/\\w+\\.jpg"));
    }

    @Test
    public void shareResultReachesShareCallBack() throws Exception {
        // callModuleMethod parses the JSON string into share's parameter type. No callback is
        // passed, so the outcome shows only as a toast.
        page.callModuleMethod("app", "share", "{\"url\":\"http://h5.notes.example/notes/1\",\"text\":\"标题\",\"desc\":\"内容\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.weibo).performClick();
        ShadowActivity.IntentForResult share = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(ShareHandlerActivity.class.getName(), share.intent.getComponent().getClassName());
        // Picking weibo in the share dialog must start ShareHandlerActivity for a result, with
        // EXTRA_SHOW_CHANNEL set to 4.
        assertEquals(4, share.intent.getIntExtra(ShareUtil.EXTRA_SHOW_CHANNEL, 0));

        // A success status returned for that channel must end in the 分享成功 toast.
        shadowOf(index).receiveResult(share.intent, Activity.RESULT_OK, new Intent()
                .putExtra(ShareUtil.EXTRA_SHOW_CHANNEL, 4).putExtra(ShareUtil.EXTRA_SHARE_STATUS, ShareUtil.STATUS_SUCCESS));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserImageStartsAtTheGivenImage() throws Exception {
        // image names the second of the two images, so the browser must open on index 1 of two
        // pages.
        page.callModuleMethod("app", "browserImage", "{\"images\":[\"http://x/a.jpg\",\"http://x/b.jpg\"],\"image\":\"http://x/b.jpg\"}");
        Intent browser = shadowOf(index).getNextStartedActivity();
        // The started intent is given to a real ImageBrowserActivity, which checks that its extras
        // are the ones the browser reads.
        ImageBrowserActivity screen = Robolectric.buildActivity(ImageBrowserActivity.class, browser).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void restartClosesScreensAndOpensTheIndex() throws Exception {
        // restart, called without arguments, must finish the index and start a new
        // WXIndexActivity.
        page.callModuleMethod("app", "restart");
        assertTrue(index.isFinishing());
        assertEquals(WXIndexActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
