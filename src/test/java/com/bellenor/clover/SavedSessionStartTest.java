/*
 * Starts the app with a saved session and a granted GPS fix, and checks four things: the launcher
 * lands on MainActivity, the heartbeat sends the simulated longitude to the fake server, the game
 * tab adds a GameCenterFragment and the play tab adds a GameFriendFragment. AppDriver supplies the
 * fake server, the launch and the waiting helpers.
 */
package com.bellenor.clover;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.mainactivity.MainActivity;
import com.bellenor.clover.social.friend.GameFriendFragment;
import com.bellenor.clover.game.center.GameCenterFragment;
import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class SavedSessionStartTest {

    @Test
    public void aSavedSessionOpensTheMainScreenWhoseTabsOpenAndWhoseHeartbeatCarriesTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these permissions lets the location code run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.15);
        here.setLatitude(30.28);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabling GPS before the fix is simulated makes this the last known location, which the
        // heartbeat later reports as longitude 120.15.
        shadowOf(locations).simulateLocation(here);

        Activity main = AppDriver.startFromLauncher();
        assertTrue(main instanceof MainActivity);
        // Runs the services the main screen started, so the heartbeat service actually sends.
        AppDriver.runStartedServices();
        final JSONObject me = AppDriver.server.user("10001");
        AppDriver.until(() -> me.getIntValue("heartbeats") > 0);
        // The 1e-6 tolerance allows for rounding of the double on its way through the request and
        // back.
        assertEquals(120.15, me.getDoubleValue("longitude"), 1e-6);

        main.findViewById(R.id.tab_game).performClick();
        main.findViewById(R.id.tab_play).performClick();
        // Lets the fragment transactions from the two clicks run before the fragments are looked
        // up by tag.
        AppDriver.idle(100);
        android.support.v4.app.FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("clover://clover_game") instanceof GameCenterFragment);
        assertTrue(fragments.findFragmentByTag("clover://clover_play") instanceof GameFriendFragment);
    }
}
