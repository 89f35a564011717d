/*
 * Checks that a download whose MD5 does not match never reaches the installer. It reuses
 * UpdateTest's forced-update helper with a wrong digest and waits until the server has seen the
 * APK requested.
 */
package com.bellenor.clover.update;

import android.content.Intent;

import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a JVM of its own: the update client keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class UpdateWrongMd5Test {

    @Test
    public void aDownloadWhoseMd5DoesNotMatchIsNotInstalled() throws Exception {
        byte[] apk = "a small file standing in for the new APK".getBytes(StandardCharsets.UTF_8);
        UpdateTest.acceptForcedUpdate(apk, "00000000000000000000000000000000");
        AppDriver.until(() -> AppDriver.server.requests().toString().contains("/files/clover-2.0.0.apk"));
        // Takes 100 rounds, each sleeping 20 ms and idling the app, to give the download time to
        // finish and be checked. A VIEW intent in any round fails the test.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            AppDriver.idle(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }
}
