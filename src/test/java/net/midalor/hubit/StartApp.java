/*
 * Plays the app's start-up without a device. It starts BackendServer, asks the package manager for
 * the launch intent, and builds the activity that intent names. It keeps following whatever
 * activity each screen starts, until a screen starts none. It then prints the visible texts of
 * that last screen and draws its decor view into target/screen.png. The server is stopped in
 * finally, so a failure anywhere still stops it.
 */
package net.midalor.hubit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -q test -Dtest=StartApp): starts the backend stand-in, lets Robolectric create the
 * Application and the manifest's launcher activity, follows the screens it opens, prints the texts on the
 * last one and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher activity, the same entry a home
            // screen would use.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null) {
                // The class is loaded by name from the intent's component, and that unchecked cast
                // is why the method suppresses the warning.
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // visible() attaches the window, so the views are measured and laid out. The
                // bitmap size and getGlobalVisibleRect below both need that layout.
                activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
                // getNextStartedActivity removes the intent it returns, so each screen is followed
                // once. A null result ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // The condition is already true, so until skips its loop and idles the main looper
            // once, letting tasks posted during start-up run.
            Await.until("screen settled", () -> true);

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);

            // With the configured w360dp-h640dp at xhdpi's 2x scale, the screen is 720 by 1280
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream fails if the
            // target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Only texts that are non-empty and have some part visible on screen are printed;
        // getGlobalVisibleRect is false for hidden or fully clipped views.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
