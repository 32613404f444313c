/*
 * Drives the TuSDK screens that the three host activities open, then checks what each host
 * returns. A test starts a host with start, which sets the flag extra. present then builds the
 * host's launched intent as a TuFragmentActivity, and click and pick work that modal. result reads
 * the host's answer, and tests that cancel restart the hidden host before checking it. pictures
 * writes the image files the album lists show, so album tests call it before opening a host.
 */
package com.lordetia.star.note.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordetia.star.note.android.NotesServerStandIn;
import com.lordetia.star.note.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The TuSDK screens as WriteNotesActivity starts them (with its flag), driven through the
 * stand-in's screens by their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class TuSdkScreensTest {

    @Test
    public void cameraCaptureReturnsTheShotWithTheCallersFlag() {
        // With the camera feature on, the host launches the camera screen instead of showing the
        // alert checked in the next test.
        setCamera(true);
        ActivityController<CameraComponentActivity> host = start(CameraComponentActivity.class);
        Activity camera = present(host);
        // Capture needs no picture files, and the returned path must point at a non-empty file.
        click(camera, R.id.lsq_captureButton);

        assertTrue(camera.isFinishing());
        // Flag 1 is what start gives every host except RichEditComponentActivity.
        List<String> paths = result(host.get(), 1);
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).length() > 0);
    }

    @Test
    public void withoutCameraAnAlertShowsAndNothingOpens() {
        setCamera(false);
        ActivityController<CameraComponentActivity> host = start(CameraComponentActivity.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No modal was launched, and the host stays open behind the alert.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertFalse(host.get().isFinishing());
    }

    @Test
    public void cancellingEachScreenReturnsNoResult() {
        setCamera(true);
        // The same cancel path is checked on all three hosts, each started with its own flag.
        for (Class<? extends Activity> screen : Arrays.asList(CameraComponentActivity.class,
                EditMultipleComponentActivity.class, RichEditComponentActivity.class)) {
            ActivityController<? extends Activity> host = start(screen);
            Activity modal = present(host);
            click(modal, R.id.lsq_cancelButton);
            assertTrue(modal.isFinishing());
            // Restarts the hidden host as returning from the modal would; only after this is it
            // checked as finished with RESULT_CANCELED and no result intent.
            host.restart();
            assertTrue(host.get().isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(host.get()).getResultCode());
            assertNull(shadowOf(host.get()).getResultIntent());
        }
    }

    @Test
    public void albumPickThenEditReturnsTheEditedImagePath() throws Exception {
        // Writes p00.png and p01.png; the second one, at position 1, is picked below.
        List<String> pictures = pictures(2);
        ActivityController<EditMultipleComponentActivity> host = start(EditMultipleComponentActivity.class);
        Activity album = present(host);
        pick(album, R.id.lsq_albumList, 1);
        // One pick puts exactly one entry on the edit list.
        assertEquals(1, ((AdapterView<?>) album.findViewById(R.id.lsq_editList)).getCount());
        click(album, R.id.lsq_completeButton);

        assertTrue(album.isFinishing());
        List<String> paths = result(host.get(), 1);
        assertEquals(1, paths.size());
        // The returned path differs from the picked file, so the host hands back an edited copy
        // and not the source.
        assertNotEquals(pictures.get(1), paths.get(0));
        assertTrue(new File(paths.get(0)).length() > 0);
    }

    /** An edit that can't be saved (the cache folder is taken by a file) closes as cancelled. */
    @Test
    public void failedEditReturnsNoResult() throws Exception {
        pictures(1);
        ActivityController<EditMultipleComponentActivity> host = start(EditMultipleComponentActivity.class);
        Activity album = present(host);
        pick(album, R.id.lsq_albumList, 0);
        // Deletes the whole cache tree in reverse path order, which puts children before their
        // parents so each folder is empty when deleted. A plain file then takes the folder's name.
        File cache = host.get().getCacheDir();
        try (Stream<Path> files = Files.walk(cache.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        assertTrue(cache.createNewFile());
        click(album, R.id.lsq_completeButton);

        assertTrue(album.isFinishing());
        host.restart();
        assertTrue(host.get().isFinishing());
        // Only the missing result data is checked here, not the result code.
        assertNull(shadowOf(host.get()).getResultIntent());
    }

    @Test
    public void richEditReturnsThePickedPathsWithinItsMaximums() throws Exception {
        // The screen picks at most 12 images and edits at most 3 of them.
        List<String> pictures = pictures(13);
        ActivityController<RichEditComponentActivity> host = start(RichEditComponentActivity.class);
        Activity modal = present(host);
        // Thirteen picks are one more than the limit, so the checked count stays at 12.
        for (int i = 0; i < 13; i++) {
            pick(modal, R.id.lsq_albumList, i);
        }
        assertEquals(12, ((ListView) modal.findViewById(R.id.lsq_albumList)).getCheckedItemCount());
        click(modal, R.id.lsq_nextButton);
        click(modal, R.id.lsq_completeButton);

        // With flag 2, only the first three picked paths come back, in pick order.
        assertEquals(pictures.subList(0, 3), result(host.get(), 2));
    }

    @Test
    public void skinToolWithoutFaceDisablesFaceActionsAndClicksSelect() throws Exception {
        // FaceFound is not applied here, unlike the next test.
        Activity modal = openSkinTool();
        LinearLayout actions = modal.findViewById(R.id.lsq_actions_wrapview);
        assertEquals(6, actions.getChildCount());
        assertEquals("磨皮", ((TextView) actions.getChildAt(0)).getText().toString());
        // Polls until the selection lands on action 1, the first enabled one. Actions 0, 4 and 5
        // are disabled and the rest enabled, so i=1 expects true and i=4 expects false.
        NotesServerStandIn.waitFor(() -> actions.getChildAt(1).isSelected());
        for (int i = 0; i < 6; i++) {
            assertEquals(i != 0 && i != 4 && i != 5, actions.getChildAt(i).isEnabled());
        }

        // Clicking action 3 shows the parameter bar and moves the single selection to that action,
        // whose text turns blue.
        actions.getChildAt(3).performClick();
        SeekBar config = modal.findViewById(R.id.lsq_param_config_view);
        assertEquals(View.VISIBLE, config.getVisibility());
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 3, actions.getChildAt(i).isSelected());
        }
        int blue = modal.getResources().getColor(R.color.lsq_color_blue);
        assertEquals(blue, ((TextView) actions.getChildAt(3)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) actions.getChildAt(1)).getCurrentTextColor());

        // Cancelling the config sets the progress from 40 back to 0 and hides the bar.
        config.setProgress(40);
        click(modal, R.id.lsq_configCancelButton);
        assertEquals(0, config.getProgress());
        assertEquals(View.GONE, config.getVisibility());
        click(modal, R.id.lsq_completeButton);
        // Completing keeps the one picked image on the edit list.
        assertEquals(1, ((AdapterView<?>) modal.findViewById(R.id.lsq_editList)).getCount());
    }

    /**
     * FaceFound replaces findFaces for this test only, so every action stays enabled and the first
     * one gets selected.
     */
    @Test
    @Config(shadows = FaceFound.class)
    public void skinToolWithFaceKeepsAllActionsAndSelectsTheFirst() throws Exception {
        Activity modal = openSkinTool();
        LinearLayout actions = modal.findViewById(R.id.lsq_actions_wrapview);
        NotesServerStandIn.waitFor(() -> actions.getChildAt(0).isSelected());
        for (int i = 0; i < 6; i++) {
            assertTrue(actions.getChildAt(i).isEnabled());
        }
    }

    /** A face detector that finds a face. */
    @Implements(FaceDetector.class)
    public static class FaceFound {
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            return 1;
        }
    }

    /**
     * Setup shared by both skin-tool tests: it writes one picture, opens the rich-edit modal,
     * picks that image, presses Next, then picks the first edit-list entry.
     */
    private Activity openSkinTool() throws Exception {
        pictures(1);
        Activity modal = present(start(RichEditComponentActivity.class));
        pick(modal, R.id.lsq_albumList, 0);
        click(modal, R.id.lsq_nextButton);
        pick(modal, R.id.lsq_editList, 0);
        return modal;
    }

    /**
     * Sets whether the package manager reports any camera, which decides between the camera screen
     * and the alert in the tests above.
     */
    static void setCamera(boolean present) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, present);
    }

    /** Image files in the device's Pictures folder, by name. */
    static List<String> pictures(int count) throws Exception {
        // Creates the public Pictures folder on Robolectric's external storage if it is missing.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Two-digit names (p00.png up to p12.png for 13 files) keep name order the same as
            // index order.
            File file = new File(folder, String.format("p%02d.png", i));
            FileOutputStream out = new FileOutputStream(file);
            // Each file is a blank 8x8 bitmap saved as PNG, so it is never empty.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        return paths;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        // Rich-edit hosts get flag 2 and the other two get flag 1. setup runs the host through
        // create, start and resume, and present expects the modal's launch intent to be queued by
        // then.
        return Robolectric.buildActivity(screen, new Intent().putExtra("flag", screen == RichEditComponentActivity.class ? 2 : 1)).setup();
    }

    /** The modal screen the host presented; the host goes to the background behind it. */
    static Activity present(ActivityController<? extends Activity> host) {
        // Takes the host's launched intent off the queue; the modal is built from it as a
        // TuFragmentActivity, whatever component the intent names.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop();
        return Robolectric.buildActivity(TuFragmentActivity.class, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains the main looper so work posted by the click is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // Builds the row view from the adapter and clicks it with the position as both position
        // and id, as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host finished with RESULT_OK and the flag: its select_result paths. */
    static List<String> result(Activity host, int flag) {
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        Intent data = shadowOf(host).getResultIntent();
        // getIntExtra falls back to 0, which no host is given, so a missing flag fails this
        // comparison.
        assertEquals(flag, data.getIntExtra("flag", 0));
        return data.getStringArrayListExtra("select_result");
    }
}
