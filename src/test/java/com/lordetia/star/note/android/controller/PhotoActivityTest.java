/*
 * Checks that the photo screen opens with its title and right-hand title texts, and that its back
 * button finishes it once the looper has run.
 */
package com.lordetia.star.note.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lordetia.star.note.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    public void opensWithTheWriterTitlesAndBackExits() {
        PhotoActivity photo = Robolectric.setupActivity(PhotoActivity.class);
        assertEquals("写笔记", ((TextView) photo.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("发布", ((TextView) photo.findViewById(R.id.tv_title_right)).getText().toString());
        photo.findViewById(R.id.btn_title_back).performClick();
        // ButterKnife takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.isFinishing());
    }
}
