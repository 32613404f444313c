/*
 * Opens the tips screen from the camera's tv_strategy button and builds it from the intent the
 * camera started. It checks four pages with one dot each, that the selected dot follows the
 * current page, and that the close button finishes the screen.
 */
package com.camera.asure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyActivityTest {

    @Test
    public void tipsOpenWithFourPagesAndTheirDotsAndCloseLeaves() {
        CameraActivity camera = CameraActivityTest.start("{}");
        CameraActivityTest.view(camera, "tv_strategy").performClick();
        // The camera screen only records the start; the test builds the next screen itself.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(StrategyActivity.class.getName(), next.getComponent().getClassName());

        StrategyActivity tips = Robolectric.buildActivity(StrategyActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) CameraActivityTest.view(tips, "view_pager");
        LinearLayout dots = (LinearLayout) CameraActivityTest.view(tips, "indicator");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // The first page's dot starts selected.
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(2);
        // Moving to page 2 selects its dot and clears the first.
        assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected());

        CameraActivityTest.view(tips, "ib_asure_close").performClick();
        assertTrue(tips.isFinishing());
    }
}
