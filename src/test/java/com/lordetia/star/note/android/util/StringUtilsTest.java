/*
 * Pins down how StringUtils splits note HTML around img tags, and how it takes the src out of a
 * single img tag.
 */
package com.lordetia.star.note.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void noteHtmlSplitsIntoTextAndImageTagsInOrder() {
        String html = "<p>a</p><img src=\"http://h/1.jpg\"/><img src=\"http://h/2.jpg\" /><br/><p>b</p>";
        // Each img tag becomes its own piece, with or without a space before "/>". Text before,
        // between or after the tags stays as one piece. HTML with no img comes back as a
        // one-element list.
        assertEquals(Arrays.asList("<p>a</p>", "<img src=\"http://h/1.jpg\"/>", "<img src=\"http://h/2.jpg\" />",
                "<br/><p>b</p>"), StringUtils.cutStringByImgTag(html));
        assertEquals(Arrays.asList("<p>only text</p>"), StringUtils.cutStringByImgTag("<p>only text</p>"));
    }

    @Test
    public void imgSrcIsTheQuotedPathOrNull() {
        assertEquals("http://h/1.jpg", StringUtils.getImgSrc("<img src=\"http://h/1.jpg\"/>"));
        assertEquals("/p/2.jpg", StringUtils.getImgSrc("<img alt='x' src='/p/2.jpg'>"));
        // Double and single quotes both give the bare path. A tag with no src gives null.
        assertNull(StringUtils.getImgSrc("<img alt=\"x\"/>"));
    }
}
