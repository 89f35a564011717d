package com.bellenor.clover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bellenor.clover.splash.SplashActivity;
import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app from its launcher in Robolectric against the server stand-in, lets the
 * splash route, then prints the open screen with its texts and writes target/start.png.
 * mvn -B test -Dtest=Start [-Dclover.start.account=10001 for a start with a saved session]
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The launcher intent names SplashActivity explicitly, as the home screen would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bellenor.clover", SplashActivity.class.getName());
        Activity screen = AppDriver.launch(launcher);
        // 3500 ms passes the splash's three-second wait, so it has routed by now.
        AppDriver.idle(3500);
        // Null when the splash started nothing. The splash is then the screen that gets printed.
        Activity next = AppDriver.followStarted();
        if (next != null) {
            screen = next;
        }
        // Gives the next screen time to load its content before texts and pixels are read.
        AppDriver.idle(2000);
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppDriver.collectTexts(decor, texts);
        System.out.println("Open screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts);
        // The qualifiers give 360x640 dp at xhdpi (2x), so the bitmap is 720x1280 px. Native
        // graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory. Under Maven this is the module's target folder.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
