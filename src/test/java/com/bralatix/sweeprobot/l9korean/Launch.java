package com.bralatix.sweeprobot.l9korean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): the stand-in server, then MyApplication and the launcher activity
 * from the manifest under Robolectric, pointed at the stand-in; the first screen is saved as
 * target/first-screen.png. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // The server runs before the application is pointed at it and the launcher starts.
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest's launch intent; without one, main is null.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Waits for layout; a zero width would make createBitmap throw.
        StandIn.waitFor("the first screen", () -> activity.getWindow().getDecorView().getWidth() > 0);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the target directory must exist under the working directory, or
        // opening the file throws.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen (" + activity.getClass().getSimpleName() + ") saved to " + png.getAbsolutePath());
    }
}
