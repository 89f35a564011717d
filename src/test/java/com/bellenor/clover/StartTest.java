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
public class StartTest {
    // A start with a saved session is in SavedSessionStartTest: the app's static state is per JVM.


    @Test
    @Config(application = AppDriver.App.class)
    public void aFirstStartOpensTheLoginScreen() throws Exception {
        assertTrue(AppDriver.startFromLauncher() instanceof LoginActivity);
    }
}
