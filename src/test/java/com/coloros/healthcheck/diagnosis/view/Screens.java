/*
 * Drives Robolectric screens from tests. pauseFrames stops automatic choreographer frames. waitFor
 * alternates advancing the main looper's clock with real sleeps until a condition holds. texts and
 * tapRow walk the decor view tree depth first, either to read the visible text or to click the
 * RecyclerView row that holds a given text.
 */
package com.coloros.healthcheck.diagnosis.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * Test helpers for screens: let the main looper and the clock run (layout frames, posted work)
 * while background threads finish, read the texts shown, and tap a row by its text.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Frames come only as the clock moves, so the spinners' endless animations cannot keep the
     * main looper busy for ever.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Each of at most 300 rounds runs 20 ms of main-looper time and then sleeps 10 ms of real time
     * so background threads can progress. A condition that never holds fails with an
     * AssertionError after about 6 s of looper time and 3 s of sleep. The condition is read only
     * after an idle, so posted work always runs at least once.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static List<String> texts(Activity activity) {
        ArrayList<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Pre-order walk: a view that is not VISIBLE is skipped together with its whole subtree, and
     * empty texts are left out, so the list follows the order of the layout tree.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the list row (the child of the RecyclerView) that shows the text.
     */
    public static void tapRow(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matching text view to the ancestor whose parent is the RecyclerView, so
        // the click lands on the row itself rather than on its label.
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        row.performClick();
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the string exactly, or
     * null; unlike texts it also searches hidden views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
