/*
 * Checks where the splash screen sends the user with Robolectric. A first launch opens
 * GuideActivity and finishes the splash, and once saveFirstStart has run, a fresh splash opens
 * WXIndexActivity instead. The guide must show four carousel pages, and its skip button must lead
 * to the index screen and clear the first-start state.
 */
package com.lordetia.star.note.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.view.CarouselView;
import com.lordetia.star.note.android.weex.WXIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Gives the class name from the next intent the activity started, which takes that intent off
     * Robolectric's queue.
     */
    private static String next(BaseActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensTheGuideLaterStartsTheIndex() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(GuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // Records the first start, so the second splash built next is expected to go straight to
        // the index screen.
        splash.saveFirstStart();
        assertEquals(WXIndexActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void guideShowsFourImagesAndSkipRecordsTheFirstStart() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup().get();
        CarouselView carousel = guide.findViewById(R.id.pictureplay);
        assertEquals(4, carousel.getAdapter().getCount());

        guide.findViewById(R.id.skip).performClick();
        // Runs whatever the click queued on the main looper before the assertions read what was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WXIndexActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
        assertFalse(guide.isFirstStart());
    }
}
