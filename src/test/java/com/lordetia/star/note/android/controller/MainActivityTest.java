/*
 * Tests the entries on the samples screen, reusing TuSdkScreensTest's helpers. The camera entry
 * must open the camera sample, which starts the TuSdk screen. The editor entry opens the rich edit
 * sample; there the test picks the first two album entries and steps through next and complete.
 * The sample's result must then hold the same picture paths that pictures(2) returned.
 */
package com.lordetia.star.note.android.controller;

import static com.lordetia.star.note.android.controller.TuSdkScreensTest.click;
import static com.lordetia.star.note.android.controller.TuSdkScreensTest.pick;
import static com.lordetia.star.note.android.controller.TuSdkScreensTest.pictures;
import static com.lordetia.star.note.android.controller.TuSdkScreensTest.present;
import static com.lordetia.star.note.android.controller.TuSdkScreensTest.result;
import static com.lordetia.star.note.android.controller.TuSdkScreensTest.setCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordetia.star.note.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void cameraAndEditorEntriesRunTheirSamples() throws Exception {
        setCamera(true);
        List<String> pictures = pictures(2);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.lsq_entry_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraComponentSample.class.getName(), camera.getComponent().getClassName());
        // The sample is built from the intent the entry started, so it sees the same extras.
        Activity cameraSample = Robolectric.buildActivity(CameraComponentSample.class, camera).setup().get();
        assertEquals(TuFragmentActivity.class.getName(),
                shadowOf(cameraSample).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.lsq_entry_editor).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(RichEditComponentSample.class.getName(), editor.getComponent().getClassName());
        ActivityController<RichEditComponentSample> sample = Robolectric.buildActivity(RichEditComponentSample.class, editor).setup();
        Activity modal = present(sample);
        pick(modal, R.id.lsq_albumList, 0);
        pick(modal, R.id.lsq_albumList, 1);
        click(modal, R.id.lsq_nextButton);
        click(modal, R.id.lsq_completeButton);
        // Compared as sets, so the order in which the sample returns the pictures does not matter.
        assertEquals(new HashSet<>(pictures), new HashSet<>(result(sample.get(), 0)));
    }

    @Test
    public void cameraSampleWatermarkOptionBuildsWithTheRawImage() {
        CameraComponentSample sample = Robolectric.setupActivity(CameraComponentSample.class);
        assertNotNull(sample.getWaterMarkOption(sample).getMarkImage());
    }
}
