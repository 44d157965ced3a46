/*
 * Runs the app's start-up path under Robolectric and dumps what it shows. It picks the activity,
 * drives it to resumed with Choreographer frames paused, and lets the main looper run about a
 * second so background loads can post back. It then walks the view tree for visible texts and
 * draws the decor view into a PNG. Frames are paused before the activity is built, so its first
 * animations already follow the controlled clock.
 */
package com.coloros.healthcheck;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android does: the application of the manifest, then the
 * launcher activity (or the activity named by -Dactivity=CLASS) through onResume. Prints the texts
 * on the screen and saves the screen to target/screen.png. Not part of the test suite; run it with
 * mvn -B test -Dtest=AppStart [-Dactivity=CLASS].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // An empty -Dactivity= counts as absent, so the launcher activity is used.
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Only this package's MAIN/LAUNCHER activities are queried; the manifest must declare
            // one, or get(0) throws.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            name = found.get(0).activityInfo.name;
            // The launcher intent keeps its action and category, so the activity receives the same
            // intent as a launcher start.
            intent = launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // Frames come only as the clock moves, so endless spinner animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        // Each frame then advances 16 ms of the paused clock, about 60 frames a second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // decor view has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Screens load their data on background threads and post it back: give them a second.
        for (int i = 0; i < 50; i++) {
            // 50 rounds of 20 ms looper time plus 20 ms real sleep give about 1 s on both the
            // looper clock and the wall clock.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + name + ":");
        printTexts(decor);
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so invisible and gone branches are skipped
        // entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; the walk is depth first, so texts
        // come out in tree order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
