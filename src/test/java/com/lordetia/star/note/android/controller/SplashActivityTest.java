package com.lordetia.star.note.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.view.CarouselView;
import com.lordetia.star.note.android.weex.WXIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartShowsGuideThenSkipAndLaterStartsOpenIndex() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        CarouselView carousel = guide.findViewById(R.id.pictureplay);
        assertEquals(4, carousel.getAdapter().getCount());
        guide.findViewById(R.id.skip).performClick();
        assertEquals(WXIndexActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(WXIndexActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
