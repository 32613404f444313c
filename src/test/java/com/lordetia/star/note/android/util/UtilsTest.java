/*
 * Checks that Utils.checkResult accepts a ResultObject only when its response is set. For an
 * object with no response, and for null, it returns false and shows the str_system_busy toast.
 */
package com.lordetia.star.note.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lordetia.star.note.android.R;
import com.lorrarix.cpic.data.result.ResultObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void checkResultAcceptsAnAnswerWithResponseElseToastsBusy() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ResultObject<String> sent = new ResultObject<>();
        sent.response = "sent";
        assertTrue(Utils.checkResult(sent, activity));
        // An accepted result shows no toast at all.
        assertNull(ShadowToast.getLatestToast());

        assertFalse(Utils.checkResult(new ResultObject<String>(), activity));
        assertEquals(activity.getString(R.string.str_system_busy), ShadowToast.getTextOfLatestToast());
        // Clearing the earlier toast means the null case passes only if it raises its own busy
        // toast.
        ShadowToast.reset();
        assertFalse(Utils.checkResult(null, activity));
        assertEquals(activity.getString(R.string.str_system_busy), ShadowToast.getTextOfLatestToast());
    }
}
