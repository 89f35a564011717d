/*
 * After a start with a saved session, LoginAwardActivity is expected to open with award info whose
 * first current value is 10, while the server shows the user's gold at 510.
 */
package com.bellenor.clover.game;

import android.content.Intent;

import com.bellenor.clover.loginaward.LoginAwardActivity;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.type.LoginAwardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** In a JVM of its own: the award is claimed once a day, by the first home tab shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class LoginAwardTest {

    @Test
    public void theHomeTabClaimsTheDailyLoginAward() throws Exception {
        AppDriver.startFromLauncher();
        Intent award = AppDriver.awaitStarted(LoginAwardActivity.class);
        LoginAwardInfo info = (LoginAwardInfo) award.getSerializableExtra("loginAward");
        assertEquals(Integer.valueOf(10), info.getCurrent().get(0));
        // Read from the server's record of the user, so this checks that the claim reached the
        // server and not only the screen.
        assertEquals(510, AppDriver.server.user("10001").getIntValue("gold"));
    }
}
