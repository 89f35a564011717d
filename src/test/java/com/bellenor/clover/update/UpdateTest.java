/*
 * Runs the update flow from start to finish. A shared helper publishes version 2.0.0 and an APK on
 * AppDriver's server, starts the app and accepts the update dialog. The test then waits for the
 * installer intent and checks the file it points at. UpdateWrongMd5Test reuses the helper, so both
 * tests go through its steps in the same order: server answer, storage, launch, click, then
 * services.
 */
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

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's version answer is set before the main screen checks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class UpdateTest {

    /** Offers version 2.0.0 as a forced update of {@code apk} with {@code md5}, starts the app and accepts it. */
    static void acceptForcedUpdate(byte[] apk, String md5) throws Exception {
        // The field names are those the update client reads from the server answer. fullUrl is
        // whatever address AppDriver.server gives back for the stored APK.
        JSONObject version = new JSONObject();
        version.put("version", "2.0.0");
        version.put("minorVer", "2.0.0");
        version.put("smallVerUpgrade", 1);
        version.put("desc", "修复问题");
        version.put("fullUrl", AppDriver.server.putFile("clover-2.0.0.apk", apk));
        version.put("fullMd5", md5);
        AppDriver.server.setVersion(version);
        // Write permission and a mounted external storage are in place before the launch, because
        // the check runs as the main screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        AppDriver.startFromLauncher();
        // The update prompt is a CustomDialog, and its right button accepts the update.
        AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        // Runs the services started by the click, so the download can go ahead under Robolectric.
        AppDriver.runStartedServices();
    }

    @Test
    public void aForcedUpdateDownloadsTheApkItCheckedAndHandsItToTheInstaller() throws Exception {
        // The MD5 given to the server comes from the same bytes, written to a temp file and hashed
        // by the app's own DownloadTool, so the download passes its check.
        byte[] apk = "a small file standing in for the new APK".getBytes(StandardCharsets.UTF_8);
        File probe = File.createTempFile("apk", ".bin");
        java.nio.file.Files.write(probe.toPath(), apk);
        acceptForcedUpdate(apk, DownloadTool.getMd5FromFile(probe));
        final Intent[] installer = new Intent[1];
        // Takes started activities one at a time until a VIEW intent appears. Any other intents
        // are dropped along the way.
        AppDriver.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                installer[0] = next;
            }
            return installer[0] != null;
        });
        // The installer must get a content URI with read permission granted. The bytes read back
        // through that URI must hash the same as the published bytes.
        assertEquals("content", installer[0].getData().getScheme());
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File downloaded = File.createTempFile("apk", ".bin");
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(installer[0].getData())) {
            java.nio.file.Files.copy(in, downloaded.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals(DownloadTool.getMd5FromFile(probe), DownloadTool.getMd5FromFile(downloaded));
        assertTrue(installer[0].getType().contains("package-archive"));
    }
}
