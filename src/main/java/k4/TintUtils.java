/*
 * Wraps Drawable.mutate and setTint with a null check, returning the drawable that received the
 * tint.
 */
package k4;

import android.graphics.drawable.Drawable;

/**
 * Tinting of drawables that may be shared with other views.
 */
public final class TintUtils {
    private TintUtils() {
    }

    /**
     * Returns a mutated copy tinted with the colour, so other users of the drawable keep theirs.
     * A null drawable stays null.
     */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // After mutate, setTint no longer changes other drawables loaded from the same resource.
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }
}
