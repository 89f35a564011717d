package com.bellenor.clover.update;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bellenor.clover.testing.AppDriver;
import com.netease.ldversionupdate.downloader.DownloadTool;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        JSONObject version = new JSONObject();
        version.put("version", "2.0.0");
        version.put("minorVer", "2.0.0");
        version.put("smallVerUpgrade", 1);
        version.put("desc", "修复问题");
        version.put("fullUrl", AppDriver.server.putFile("clover-2.0.0.apk", apk));
        version.put("fullMd5", "00000000000000000000000000000000");
        AppDriver.server.setVersion(version);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        AppDriver.startFromLauncher();
        AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        AppDriver.runStartedServices();
        AppDriver.until(() -> AppDriver.server.requests().toString().contains("/files/clover-2.0.0.apk"));
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            AppDriver.idle(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }
}
