/*
 * A Robolectric run, not an assertion, that walks the launch path. It finds the launcher activity
 * by resolving a MAIN/LAUNCHER intent in the app's own package and builds it. It then advances the
 * main looper past the splash delay and follows each activity the current one started, until none
 * is pending. The last screen's visible texts are printed depth-first, and its decor view is drawn
 * into a PNG with native graphics.
 */
package com.elvelia.elvelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher does (README: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false):
 * the backend replacement, the launcher activity of the app's manifest, the splash delay, then each screen it
 * opens. Prints the screen reached and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so the app's first API calls reach it.
        TestBackend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch.setClassName(launch.getPackage(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        Activity screen = open(launch);
        // 2500 ms of virtual time on the main looper lets the splash's delayed start fire; a
        // longer splash delay would leave the run on the splash screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Each opened screen may start another one; the loop follows the chain until a screen
        // starts nothing more.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = open(next);
        }

        System.out.println("Screen reached: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        // Sized from the decor view that setup laid out; native graphics mode makes draw produce
        // real pixels.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible; the idle afterwards
        // runs whatever those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // Only shown TextViews with non-empty text are printed, including subclasses such as
        // buttons.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
