/*
 * Exercises WriteNotesActivity and the screens it opens (type picker, settings, who-can-see)
 * against NotesServerStandIn, which is started once for the class. open builds a screen from the
 * writer's queued for-result intent without taking it off the queue, and reply later consumes that
 * launch and feeds back an answer. sent shows what the writer passes to a screen. Drafts live in
 * GlobalCache, which lasts for the whole process, so noDraft empties it before each test.
 * Published notes are checked by fetching them from the server over HTTP by id.
 */
package com.lordetia.star.note.android.controller;

import static com.lordetia.star.note.android.controller.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.NotesServerStandIn;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.cache.GlobalCache;
import com.lordetia.star.note.android.util.ImageUtils;
import com.lordetia.star.note.android.util.ScreenUtils;
import com.lorrarix.cpic.data.result.NotesDetailModel;
import com.sendtion.xrichtext.RichTextEditor;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The writer and the screens it opens, against the notes server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WriteNotesActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // All tests share one server and its stored notes, so published titles are made unique
        // below.
        NotesServerStandIn.start();
    }

    /** The draft cache is a process singleton: every test starts without a draft. */
    @Before
    public void noDraft() {
        GlobalCache.getInstance().clearUserInfo();
    }

    @Test
    public void publishNeedsBodyAndTagsThenPostsTheNote() throws IOException {
        // Publishing needs a logged-in user, and login registers a fresh phone number for it.
        login();
        WriteNotesActivity writer = Robolectric.setupActivity(WriteNotesActivity.class);
        // Publishing with nothing written is refused with a toast.
        click(writer, R.id.tv_title_right);
        assertEquals("请添加笔记", ShadowToast.getTextOfLatestToast());
        // nanoTime keeps the title unique among notes already on the shared server, so noteTitled
        // finds this one.
        String title = "周末" + System.nanoTime();
        ((TextView) writer.findViewById(R.id.title)).setText(title);
        // The blank line in the body becomes a <br/> between two paragraphs, as the content check
        // below shows.
        body(writer, 0).setText("第一行\n\n第二行");
        click(writer, R.id.tv_title_right);
        assertEquals("您还未选择分类标签哦！（可多选）", ShadowToast.getTextOfLatestToast());

        WriteNotesActivity.IntentData tags = new WriteNotesActivity.IntentData();
        tags.setTags(new ArrayList<>(Arrays.asList("旅行")));
        // Tag starts the type screen for a result, and reply answers it with the chosen tags as
        // that screen would.
        click(writer, R.id.tag);
        reply(writer, new Intent().putExtra("intent_data", tags));
        // Plants a draft so the test can check that a successful publish removes it.
        GlobalCache.getInstance().saveNotes(new NotesDetailModel());
        click(writer, R.id.tv_title_right);
        // Publishing is asynchronous, so waitFor polls until the writer finishes.
        NotesServerStandIn.waitFor(writer::isFinishing);
        assertNull(GlobalCache.getInstance().getNotesDetail());
        assertTrue(MyApplication.getSharedPreferences().getBoolean("needRefresh", false));
        // Looks the note up on the server, since its id is not known here.
        NotesDetailModel note = noteTitled(title);
        assertEquals("<p>第一行</p><br/><p>第二行</p>", note.getContent());
        assertEquals(Arrays.asList("旅行"), note.getTags());
        // PUBLIC is what the writer sends when settings were never opened.
        assertEquals("PUBLIC", note.getPublicType());
    }

    /** Types from the server; a fourth pick is refused; Complete hands the three to the writer. */
    @Test
    public void picksUpToThreeTypesForTheWriter() {
        WriteNotesActivity writer = Robolectric.setupActivity(WriteNotesActivity.class);
        NotesTypeActivity types = open(writer, R.id.tag, NotesTypeActivity.class);
        ListView list = types.findViewById(R.id.notes_type_list);
        // The six types load from the server asynchronously, so waitFor polls until every row is
        // in.
        NotesServerStandIn.waitFor(() -> list.getAdapter().getCount() == 6);
        // Picks rows 0, 1 and 2; picking 1 again unselects it, 3 brings the count back to three,
        // and 4 is refused with the toast, so rows 0, 2 and 3 end selected.
        for (int position : new int[]{0, 1, 2, 1, 3, 4}) {
            shadowOf(list).performItemClick(position);
        }
        assertEquals("最多只能选择三个分类", ShadowToast.getTextOfLatestToast());
        assertTrue(list.getChildAt(3).findViewById(R.id.type_name).isSelected());
        assertFalse(list.getChildAt(1).findViewById(R.id.type_name).isSelected());
        click(types, R.id.tv_title_right);
        // The type screen's own result intent is passed straight back to the writer.
        reply(writer, shadowOf(types).getResultIntent());
        // The three types come back in row order 0, 2 and 3.
        assertEquals(Arrays.asList("美食", "读书", "生活"), sent(writer, R.id.tag).getTags());
    }

    /** Writer → settings (public by default) → who can see → private, back through both. */
    @Test
    public void privateChosenInWhoCanSeeReachesTheWriter() {
        WriteNotesActivity writer = Robolectric.setupActivity(WriteNotesActivity.class);
        SettingActivity setting = open(writer, R.id.set, SettingActivity.class);
        // Settings opens showing the public option, read from the writer's intent data.
        assertEquals("公开", text(setting, R.id.select_who_can_see));
        WhoCanSeeActivity whoCanSee = open(setting, R.id.who_can_see_rl, WhoCanSeeActivity.class);
        click(whoCanSee, R.id.private_rl);
        assertEquals(View.VISIBLE, whoCanSee.findViewById(R.id.private_img).getVisibility());
        click(whoCanSee, R.id.tv_title_right);
        // Results chain back: who-can-see answers settings, settings finishes, and its result is
        // then handed to the writer.
        reply(setting, shadowOf(whoCanSee).getResultIntent());
        assertEquals("私密", text(setting, R.id.select_who_can_see));
        assertTrue(setting.isFinishing());
        reply(writer, shadowOf(setting).getResultIntent());
        assertEquals("PRIVATE", sent(writer, R.id.set).getPublicType());
    }

    @Test
    public void editingANoteFillsTheWriterAndPublishesUnderItsId() throws IOException {
        login();
        // Image URL under the server's base address, used both in the note body and as its cover.
        String image = System.getProperty(MyApplication.KEY_BASE_URL) + "files/none.jpg";
        // Creates the note directly through the data API, using the handler h that answer
        // supplies, and reads the new note's id from the response field of the returned JSON.
        String[] id = {JSON.parseObject(NotesServerStandIn.answer(h -> MyApplication.getDataApi().usersReleaseNotes(
                "<p>开头</p><img src=\"" + image + "\"/><p>结尾</p>", image, null, Arrays.asList("读书"), "PRIVATE",
                "旧笔记", h))).getString("response")};

        // idNote makes the writer load that note from the server instead of starting blank.
        WriteNotesActivity writer = Robolectric.buildActivity(WriteNotesActivity.class,
                new Intent().putExtra("idNote", id[0])).setup().get();
        RichTextEditor editor = writer.findViewById(R.id.rich_text_editor);
        // Paragraph, image, paragraph gives three editor children: text at 0, image at 1 and text
        // at 2.
        NotesServerStandIn.waitFor(() -> editor.getChildCount() == 3);
        assertEquals("旧笔记", text(writer, R.id.title));
        assertEquals("开头", body(writer, 0).getText().toString());
        assertEquals(image, editor.buildEditData().get(1).imagePath);
        // Only the last paragraph changes, so the republished content must keep the first
        // paragraph and the image.
        body(writer, 2).setText("新结尾");
        click(writer, R.id.tv_title_right);
        NotesServerStandIn.waitFor(writer::isFinishing);
        // Fetching by the same id shows the edit updated this note rather than adding a new one.
        NotesDetailModel note = serverNote(id[0]);
        assertEquals("<p>开头</p><img src=\"" + image + "\"/><p>新结尾</p>", note.getContent());
        // The image stays the cover, and the private visibility carries over from the loaded note.
        assertEquals(image, note.getCover());
        assertEquals("PRIVATE", note.getPublicType());
    }

    /** Flag 0 (save or give up), flag 1 (restore or discard), and the HTML the draft keeps. */
    @Test
    public void backSavesADraftThatTheNextOpenRestoresOrDiscards() {
        WriteNotesActivity writer = Robolectric.setupActivity(WriteNotesActivity.class);
        ((TextView) writer.findViewById(R.id.title)).setText("草稿");
        // Child 0 is text with a blank line; the image inserted next leaves three children (text,
        // image, text), and child 2 is the trailing text.
        body(writer, 0).setText("a\n\nb");
        ((RichTextEditor) writer.findViewById(R.id.rich_text_editor)).insertImage("http://127.0.0.1/x.jpg", 2);
        body(writer, 2).setText("c");
        // Back with unsaved content asks whether to save, and the middle button saves the draft
        // and closes.
        back(writer);
        assertEquals(writer.getString(R.string.str_is_save), dialogText(R.id.dialog_message));
        clickDialog(R.id.dialog_middle);
        assertTrue(writer.isFinishing());
        // The draft keeps HTML: one <p> per paragraph, <br/> for the blank line and an img tag for
        // the image.
        assertEquals("<p>a</p><br/><p>b</p><img src=\"http://127.0.0.1/x.jpg\"/><p>c</p>",
                GlobalCache.getInstance().getNotesDetail().getContent());

        // A new writer finds the draft and asks whether to restore it; the middle button restores
        // it.
        WriteNotesActivity again = Robolectric.setupActivity(WriteNotesActivity.class);
        assertEquals(again.getString(R.string.str_content_give_up), dialogText(R.id.dialog_message));
        clickDialog(R.id.dialog_middle);
        NotesServerStandIn.waitFor(() -> ((RichTextEditor) again.findViewById(R.id.rich_text_editor)).getChildCount() == 3);
        assertEquals("草稿", text(again, R.id.title));
        // The stored <br/> turns back into the blank line.
        assertEquals("a\n\nb", body(again, 0).getText().toString());
        assertEquals("c", body(again, 2).getText().toString());

        WriteNotesActivity third = Robolectric.setupActivity(WriteNotesActivity.class);
        // The left button discards the draft, which empties the cache at once.
        clickDialog(R.id.dialog_left);
        assertNull(GlobalCache.getInstance().getNotesDetail());
        ((TextView) third.findViewById(R.id.title)).setText("不要了");
        // Back after typing only a title; the right button gives up without saving, so the cache
        // stays empty.
        back(third);
        clickDialog(R.id.dialog_right);
        assertTrue(third.isFinishing());
        assertNull(GlobalCache.getInstance().getNotesDetail());
    }

    /** Flag 2: Back on an existing note only offers to give up the edit. */
    @Test
    public void backOnAnExistingNoteOffersToGiveUp() {
        // With any idNote, the writer's Back dialog hides its right button.
        WriteNotesActivity writer = Robolectric.buildActivity(WriteNotesActivity.class,
                new Intent().putExtra("idNote", "0")).setup().get();
        back(writer);
        assertEquals(writer.getString(R.string.str_is_save_notes), dialogText(R.id.dialog_message));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).getVisibility());
        clickDialog(R.id.dialog_middle);
        assertTrue(writer.isFinishing());
        // Leaving resets the application's mEditNotesFlag to 0.
        assertEquals(0, MyApplication.getmInstance().mEditNotesFlag);
    }

    @Test
    public void goingToTheBackgroundSavesADraft() {
        ActivityController<WriteNotesActivity> controller = Robolectric.buildActivity(WriteNotesActivity.class).setup();
        ((TextView) controller.get().findViewById(R.id.title)).setText("后台");
        // The shadow ActivityManager reports this app's process as in the background, the state in
        // which the stop below is expected to save a draft.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                controller.get().getPackageName(), 1, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
        controller.pause().stop();
        assertEquals("后台", GlobalCache.getInstance().getNotesDetail().getTitle());

        // Back again and edited further: saving the draft keeps the later edits.
        controller.restart().resume();
        ((TextView) controller.get().findViewById(R.id.title)).setText("后台之后");
        // Back followed by the middle button saves again and replaces the earlier background
        // draft.
        back(controller.get());
        clickDialog(R.id.dialog_middle);
        assertEquals("后台之后", GlobalCache.getInstance().getNotesDetail().getTitle());
    }

    /**
     * Results as the camera and rich-edit screens return them: shrunk to fit 1 MiB, uploaded, the
     * cover at screen width, then body images.
     */
    @Test
    public void pickedImagesUploadAsCoverAndIntoTheBody() throws IOException {
        WriteNotesActivity writer = Robolectric.setupActivity(WriteNotesActivity.class);
        // An 800x600 JPEG in the cache folder, which ImageUtils.getimages halves to 400 wide.
        String photo = picture(writer, 800, 600);
        assertEquals(400, ImageUtils.getimages(photo).getWidth());
        // Add image opens a popup, and its take-photo button starts the camera screen that is
        // answered next with flag 1.
        click(writer, R.id.add_img);
        shadowOf(writer.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.teke_photo_btn).performClick();
        reply(writer, new Intent().putExtra("flag", 1).putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(photo))));
        View cover = writer.findViewById(R.id.add_img);
        // The cover spans the screen width and keeps the photo's 4:3 ratio, so its height is
        // width*600/800; a width of 1080 gives 810.
        int width = ScreenUtils.getScreenWidth(writer);
        NotesServerStandIn.waitFor(() -> cover.getLayoutParams().width == width);
        assertEquals(width * 600 / 800, cover.getLayoutParams().height);

        // Photo starts the rich-edit screen, and its flag 2 answer carries two small pictures for
        // the body.
        click(writer, R.id.photo);
        reply(writer, new Intent().putExtra("flag", 2).putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(picture(writer, 40, 30), picture(writer, 30, 40)))));
        RichTextEditor editor = writer.findViewById(R.id.rich_text_editor);
        // Waits until the edit data holds two entries; each image path in it must end in .jpg.
        NotesServerStandIn.waitFor(() -> editor.buildEditData().size() == 2);
        for (RichTextEditor.EditData item : editor.buildEditData()) {
            assertTrue(item.imagePath, item.imagePath.endsWith(".jpg"));
        }
    }

    // ---- helpers ----

    /** Logs the app in as its own login code does: register with the SMS code, keep the answer. */
    private static void login() {
        // Adds an offset below 10^9, taken from the microsecond clock, to 13000000000 so each run
        // gets a new user; an offset of 123456789 gives 13123456789.
        String phone = String.valueOf(13000000000L + (System.nanoTime() / 1000) % 1000000000L);
        // register signs the user up on the server, and its answer and the phone number become the
        // app's login.
        MyApplication.getmInstance().initLoginInfoForApp(NotesServerStandIn.register(phone, "pw123456"), phone);
    }

    /** Clicks the view and starts the screen it asked for. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        // peekNextStartedActivityForResult leaves the intent queued, so a later reply can still
        // consume it.
        return Robolectric.buildActivity(screen, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Answers the screen the activity started, as that screen would. */
    private static void reply(Activity activity, Intent result) {
        // Takes the oldest for-result launch off the queue and delivers RESULT_OK with the given
        // data, so each reply pairs with one launch.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, result);
    }

    /** What the writer hands the screen that the view opens. */
    private static WriteNotesActivity.IntentData sent(Activity writer, int id) {
        // The launch from this click is consumed here, so no reply follows it.
        click(writer, id);
        return (WriteNotesActivity.IntentData) shadowOf(writer).getNextStartedActivityForResult().intent
                .getSerializableExtra("intent_data");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EditText body(Activity writer, int index) {
        // Editor children alternate text and images, and index must point at a text child for the
        // EditText cast to hold.
        return (EditText) ((RichTextEditor) writer.findViewById(R.id.rich_text_editor)).getChildAt(index);
    }

    private static void back(Activity writer) {
        // Calls onKeyDown directly with a back key-down event instead of onBackPressed.
        writer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Every dialog button used in these tests must close the dialog it belongs to.
        assertFalse(dialog.isShowing());
    }

    private static String picture(Context context, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        // Files are named by size, so two pictures of the same size overwrite one file.
        File file = new File(context.getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static NotesDetailModel serverNote(String id) throws IOException {
        // Reads one note as JSON from users/notes/<id> under the base URL.
        try (InputStream in = new URL(System.getProperty(MyApplication.KEY_BASE_URL) + "users/notes/" + id).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), NotesDetailModel.class);
        }
    }

    /** Ids count up from 1; an unknown id ends the search. */
    private static NotesDetailModel noteTitled(String title) throws IOException {
        // Scans ids from 1 with no upper bound and returns the first note with a matching title,
        // so the title must be unique on the server.
        for (int id = 1; ; id++) {
            NotesDetailModel note = serverNote(String.valueOf(id));
            if (title.equals(note.getTitle())) {
                return note;
            }
        }
    }
}
