/*
 * Resolves one theme attribute through a one-element TypedArray, reading index 0 with 0 as the
 * fallback, and recycles the array in finally even when the read throws.
 */
package g3;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Colours taken from the theme.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The colour the context's theme gives the attribute, or 0 when the theme leaves it unset.
     */
    public static int getColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
