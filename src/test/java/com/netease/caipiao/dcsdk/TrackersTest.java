/*
 * Checks that the data-collection SDK records screens and clicks of the running app into
 * EventCache without blocking the clicks. One tap must add exactly one click event, and a tap on
 * the game tab must still switch to its fragment.
 */
package com.netease.caipiao.dcsdk;

import android.app.Activity;

import com.bellenor.clover.R;
import com.bellenor.clover.testing.AppDriver;
import com.netease.caipiao.dcsdk.event.EventCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class TrackersTest {

    @Test
    public void screensAndClicksOfTheRunningAppReachTheEventCacheAndTheClicksStillWork() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        main.findViewById(R.drawable.icon_mine_blue).performClick();
        String clicks = EventCache.getInstance().getEvents().toString();
        // A limit of -1 keeps trailing empty parts, so N matches give N+1 parts. Two parts means
        // exactly one click event; a doubled record would give 3.
        assertEquals("one tap, one event: " + clicks, 2, clicks.split("click:icon_mine_blue", -1).length);
        main.findViewById(R.id.tab_game).performClick();
        // Lets the tab switch and its fragment transaction finish before the fragment is looked up
        // by tag.
        AppDriver.idle(100);
        String events = EventCache.getInstance().getEvents().toString();
        assertTrue(events, events.contains("activity_resumed:com.bellenor.clover.mainactivity.MainActivity"));
        assertTrue(events, events.contains("click:tab_game"));
        assertNotNull(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("clover://clover_game"));
    }
}
