/*
 * Drives the app from its launcher in Robolectric through login and routing. The first test
 * expects a fresh start to land on LoginActivity. It then expects a protected route opened while
 * logged out to start LoginActivity first and to reach its target only after the sign-in click,
 * and to open again after the login state is set to 0. The second test expects a splash that is
 * torn down before its delay runs out to start nothing.
 */
package com.bellenor.clover;

import android.app.Activity;

import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.about.AboutActivity;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.splash.SplashActivity;
import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weibo.signin.WeiboSignIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A start with a saved session is in SavedSessionStartTest: the app's static state is per JVM.
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.App.class)
public class StartTest {

    @Test
    public void aFirstStartOpensTheLoginScreenAndAProtectedRouteWaitsForTheLogin() throws Exception {
        assertTrue(AppDriver.startFromLauncher() instanceof LoginActivity);

        // The route is registered as protected, so opening it while logged out is expected to
        // start LoginActivity rather than AboutActivity.
        Router.getInstance().registerProtectedRoute("about_test", AboutActivity.class);
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://about_test", null);
        Activity login = AppDriver.launch(AppDriver.awaitStarted(LoginActivity.class));
        // The signed-in account is set before the click, so the click can complete the login, and
        // the pending route is expected to continue to AboutActivity.
        WeiboSignIn.setSignedInAccount("5001");
        login.findViewById(R.id.login_weibo).performClick();
        assertNotNull(AppDriver.awaitStarted(AboutActivity.class));
        // With the login state set to 0, the same route is still expected to start AboutActivity.
        ModuleManager.getInstance().get(ILoginService.class).setLoginState(0);
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://about_test", null);
        assertNotNull(AppDriver.awaitStarted(AboutActivity.class));
    }

    @Test
    public void aSplashLeftWithinItsThreeSecondsOpensNothing() {
        org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is left after one second, then three more seconds pass so its delay is over;
        // no next started activity is expected.
        AppDriver.idle(1000);
        splash.pause().stop().destroy();
        AppDriver.idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
