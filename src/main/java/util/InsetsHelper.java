/*
 * Installs one listener on the activity's content view. The listener hands the top system-bar
 * inset to the caller, then lets the view apply the insets as usual.
 */
package util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * Tells a screen how far its content must keep clear of the system bars at the top: the top
 * system-bar inset that reaches the content view. It is reported when the window lays out (so
 * after the caller has found its views) and again whenever the insets change; a window whose decor
 * already keeps the content below the bars reports 0 or nothing.
 */
public final class InsetsHelper {
    public interface InsetsChangeListener {
        void onInsetsChanged(int topInset);
    }

    private InsetsHelper() {
    }

    public static void addListener(Activity activity, InsetsChangeListener listener) {
        View content = activity.findViewById(android.R.id.content);
        // Setting a listener replaces any earlier one on the content view, so a second addListener
        // call silences the first listener.
        content.setOnApplyWindowInsetsListener((view, insets) -> {
            listener.onInsetsChanged(insets.getInsets(WindowInsets.Type.systemBars()).top);
            // Returning the view's own result keeps its normal insets handling in place.
            return view.onApplyWindowInsets(insets);
        });
    }
}
