package com.bellenor.clover;

import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.about.AboutActivity;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// A start with a saved session is in SavedSessionStartTest: the app's static state is per JVM.
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.App.class)
public class StartTest {

    @Test
    public void aFirstStartOpensTheLoginScreenAndAProtectedRouteWaitsForTheLogin() throws Exception {
        assertTrue(AppDriver.startFromLauncher() instanceof LoginActivity);

        Router.getInstance().registerProtectedRoute("about_test", AboutActivity.class);
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://about_test", null);
        assertNotNull(AppDriver.awaitStarted(LoginActivity.class));
        ModuleManager.getInstance().get(ILoginService.class).setLoginState(0);
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://about_test", null);
        assertNotNull(AppDriver.awaitStarted(AboutActivity.class));
    }
}
