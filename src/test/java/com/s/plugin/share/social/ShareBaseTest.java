/*
 * Tests ShareBase by itself. setUp drains the main looper and sets the share up with socialId 3
 * and no config. Each test feeds doShare a message map and checks the hasText, hasImage, hasLink
 * and hasThumb flags it derives. After onSuccess or onFailure, it reads the answer line logged
 * under SYSDK, which starts with onCallBack 11 for success and 12 for failure through the listener
 * that init registered.
 */
package com.s.plugin.share.social;

import static com.telnorel.shuma.StartGame.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.s.core.error.ErrorInfo;
import com.sy.framework.SYSDK;
import com.telnorel.shuma.GameTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ShareBaseTest extends GameTest {
    final ShareBase share = new ShareBase();
    final Map<String, Object> message = new HashMap<>();
    /**
     * A 1x1 bitmap is enough to count as imageData. JUnit makes a new instance for each test, so
     * the recycling expected by the success test never affects another test.
     */
    final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        // Runs the init answer queued during launch before this share is set up.
        idle();
        share.setup(activity, 3, null);
    }

    // The answer line holds exactly these entries, in any order.
    private static void assertAnswer(String line, String code, String... entries) {
        // The entry count relies on splitting on ", ". For example, "onCallBack 11 {extend=invite,
        // socialId=3, toSocialId=5}" splits into 3 parts, which matches three expected entries. A
        // value that itself contains ", " would inflate the count.
        assertTrue(line, line.contains(code + "{"));
        assertEquals(line, entries.length, line.split(", ").length);
        for (String entry : entries) {
            assertTrue(entry, line.contains(entry));
        }
    }

    @Test
    public void successReportsToThePlatformAndReleasesTheShare() {
        message.put("text", "Join me");
        message.put("imageData", bitmap);
        message.put("linkURL", "https://example.org/");
        message.put("extend", "invite");
        share.doShare(message, 5);
        // A Bitmap under imageData counts as an image, and with no thumbImage key hasThumb stays
        // false.
        assertTrue(share.hasText && share.hasImage && share.hasLink && !share.hasThumb);
        share.onSuccess(new HashMap<>());
        idle();
        // Only the last SYSDK line is checked. If the log has no newline, lastIndexOf gives -1, so
        // the substring starts at 0 and takes the whole log. The text, link and image never appear
        // in the answer, only extend and the two ids.
        assertAnswer(sdk().substring(sdk().lastIndexOf('\n') + 1), "onCallBack 11 ", "extend=invite", "socialId=3", "toSocialId=5");
        // After answering, the share recycles the bitmap it was given and clears its message
        // fields, so the next share starts empty.
        assertTrue(bitmap.isRecycled());
        assertNull(share.text);
        assertNull(share.extend);
        assertFalse(share.hasText || share.hasImage || share.hasLink);
    }

    @Test
    public void failureReportsTheErrorAndDebugAndANullErrorOnlyTheIds() {
        // With debug on, every failure answer also carries debug=1.
        SYSDK.getInstance().setDebug(true);
        message.put("extend", "invite");
        share.doShare(message, 5);
        share.onFailure(new ErrorInfo(4, "denied"));
        message.remove("extend");
        share.doShare(message, 6);
        // The second share reuses the map without extend, and a null error gives an answer with
        // only debug and the ids. Neither the earlier code and message nor the stale extend
        // carries over.
        share.onFailure(null);
        idle();
        // The two failure answers are the last two SYSDK lines, in the order of the calls.
        String[] answers = sdk().split("\n");
        assertAnswer(answers[answers.length - 2], "onCallBack 12 ", "extend=invite", "code=4", "message=denied",
                "debug=1", "socialId=3", "toSocialId=5");
        assertAnswer(answers[answers.length - 1], "onCallBack 12 ", "debug=1", "socialId=3", "toSocialId=6");
    }

    @Test
    public void imageAndThumbCountFromAnySourceButNotFromEmptyOnes() {
        for (String source : new String[] {"Data", "LocalPath", "URL"}) {
            // imageData must be a Bitmap, while the LocalPath and URL sources take strings.
            Object value = source.equals("Data") ? bitmap : "x";
            message.clear();
            message.put("image" + source, value);
            share.doShare(message, 5);
            assertTrue(source, share.hasImage && !share.hasThumb);
            // Clearing between shares shows the flags are recomputed on each call: the image key
            // set only hasImage, and this key sets only hasThumb.
            message.clear();
            message.put("thumbImage" + source, value);
            share.doShare(message, 5);
            assertTrue(source, share.hasThumb && !share.hasImage);
        }
        message.clear();
        for (String key : new String[] {"imageLocalPath", "imageURL", "thumbImageLocalPath", "thumbImageURL", "text", "linkURL"}) {
            message.put(key, "");
        }
        share.doShare(message, 5);
        // An empty string counts as absent for every string source, so no flag is set.
        assertFalse(share.hasImage || share.hasThumb || share.hasText || share.hasLink);
    }
}
