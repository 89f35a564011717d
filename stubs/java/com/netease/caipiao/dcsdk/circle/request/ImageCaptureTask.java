/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.circle.request;

import android.graphics.Bitmap;

import com.netease.caipiao.dcsdk.Sprite;

import java.io.File;
import java.io.FileOutputStream;

/** Saves a page's screenshot as a PNG and uploads it. */
public class ImageCaptureTask implements Runnable {
    private final String pageName;
    private final Bitmap bitmap;
    private final String parentPage;

    public ImageCaptureTask(String pageName, Bitmap bitmap, String parentPage) {
        this.pageName = pageName;
        this.bitmap = bitmap;
        this.parentPage = parentPage;
    }

    @Override
    public void run() {
        File file = new File(Sprite.getInstance().getApplicationContext().getCacheDir(), pageName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return;
        }
        new ImageUploader(pageName, parentPage, file).upload();
    }
}
