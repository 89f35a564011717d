/*
 * Checks that after HeartbeatService is destroyed, the fake server's heartbeat count for user
 * 10001 stays at the single heartbeat sent while the service was alive.
 */
package com.bellenor.clover;

import com.alibaba.fastjson.JSONObject;
import com.bellenor.clover.mainactivity.HeartbeatService;
import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** In a JVM of its own, with no other heartbeat service running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class HeartbeatTest {

    @Test
    public void aStoppedHeartbeatServiceSendsNoMoreHeartbeats() throws Exception {
        final JSONObject me = AppDriver.server.user("10001");
        ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class).create();
        // Waits for the first heartbeat, so the service is known to be sending before it is
        // destroyed.
        AppDriver.until(() -> me.getIntValue("heartbeats") == 1);
        service.destroy();
        // Moves scheduled work 61000 ms ahead, so a heartbeat still scheduled after destroy would
        // come due and raise the count.
        AppDriver.idle(61000);
        Thread.sleep(500);
        // The real sleep and a second idle give work begun on other threads time to reach the fake
        // server before the count is checked.
        AppDriver.idle(10);
        assertEquals(1, me.getIntValue("heartbeats"));
    }
}
