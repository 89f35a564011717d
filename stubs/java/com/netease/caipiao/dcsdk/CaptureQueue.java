/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.netease.caipiao.dcsdk.circle.request.ImageCaptureTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CaptureQueue {
    private static final CaptureQueue instance = new CaptureQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CaptureQueue getInstance() {
        return instance;
    }

    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void submit(ImageCaptureTask task) {
        executor.submit(task);
    }
}
