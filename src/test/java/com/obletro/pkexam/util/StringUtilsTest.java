/*
 * Checks that utf8Encode leaves no raw Chinese characters in a comment, that utf8Decode gives back
 * the exact text, and that plain ASCII letters and spaces come through encoding unchanged.
 */
package com.obletro.pkexam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** Wish-wall comments travel URL-encoded and are shown decoded. */
    @Test
    public void chineseCommentSurvivesEncodeAndDecode() {
        String comment = "加油，明天考试 100 分!";
        String sent = StringUtils.utf8Encode(comment);
        assertNotEquals(comment, sent);
        assertEquals(-1, sent.indexOf('加'));
        assertEquals(comment, StringUtils.utf8Decode(sent));
        assertEquals("plain ascii", StringUtils.utf8Encode("plain ascii"));
    }
}
