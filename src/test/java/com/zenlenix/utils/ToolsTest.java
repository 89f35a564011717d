/*
 * Pins the behaviour of Tools and UrlUtils. Version strings compare by numeric parts, and URL
 * building keeps port and fragment. A bad percent escape is kept as raw text. The parse helpers
 * fall back to a default on bad input. Robolectric runs it because Bundle is an Android class.
 */
package com.zenlenix.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolsTest {

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers, so 9 < 10 makes 1.2.9 the older version. A missing part counts
        // as zero, so 1.0 equals 1.0.0.
        assertTrue(Tools.compareVersion("1.2.9", "1.10.0") < 0);
        assertTrue(Tools.compareVersion("2.0", "1.9.9") > 0);
        assertEquals(0, Tools.compareVersion("1.0", "1.0.0"));
    }

    @Test
    public void urlsKeepTheirPortAndFragmentAndMalformedValues() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("roomId", "r1");
        assertEquals("http://127.0.0.1:8080/play/g1.html?roomId=r1", UrlUtils.mergeUrlParams("http://127.0.0.1:8080/play/g1.html", params));
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("a", "1");
        // The query is inserted before the #top fragment, not appended after it.
        assertEquals("clover://about?a=1#top", UrlUtils.buildUrlWithParams("clover://about#top", extra));
        // %zz is not a valid escape, so the raw text is kept rather than the whole parse failing.
        assertEquals("%zz", UrlUtils.parseUrlParams("clover://about?a=%zz&b=2", null).getString("a"));
    }

    @Test
    public void parsingFallsBackToTheDefault() {
        // parseInt trims spaces and falls back to 0, or to the default passed in.
        assertEquals(12, Tools.parseInt(" 12 "));
        assertEquals(0, Tools.parseInt("x"));
        assertEquals(7, Tools.parseInt(null, 7));
        assertEquals(3L, Tools.parseLong("3", 1L));
        assertEquals(1.5, Tools.parseDouble("abc", 1.5), 0);
        assertTrue(Tools.parseBoolean("true"));
        assertFalse(Tools.parseBoolean(null));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Tools.parseDateTime("2018-03-04 05:06:07"));
        assertEquals(2018, calendar.get(Calendar.YEAR));
        assertEquals(6, calendar.get(Calendar.MINUTE));
        // A date without a time means midnight, and unparseable text gives 0.
        assertEquals(Tools.parseDateTime("2018-03-04"), Tools.parseDateTime("2018-03-04 00:00:00"));
        assertEquals(0, Tools.parseDateTime("soon"));
    }
}
