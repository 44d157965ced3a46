/*
 * Turns a window width in dp into one side's padding in pixels. It picks a fraction of the width,
 * optionally adds the gutter, and then scales by display density.
 */
package util;

import android.content.Context;

/**
 * Side padding of a page's content by window width, so that lists do not stretch over wide
 * windows: none below 600 dp, one eighth of the width on each side up to 840 dp, one fifth above.
 */
public final class DimensionUtils {
    private static final int GUTTER_DP = 24;

    private DimensionUtils() {
    }

    /**
     * The padding in pixels for one side; with includeGutter the grid's 24 dp gutter is added.
     */
    public static int calculateSidePadding(Context context, int screenWidthDp, boolean includeGutter) {
        float paddingDp;
        if (screenWidthDp < 600) {
            paddingDp = 0;
        } else if (screenWidthDp < 840) {
            paddingDp = screenWidthDp / 8f;
        } else {
            paddingDp = screenWidthDp / 5f;
        }
        if (includeGutter) {
            paddingDp += GUTTER_DP;
        }
        // Example with 700 dp, gutter on and density 2: 700/8 = 87.5, plus 24 = 111.5 dp, times 2
        // = 223 px.
        return Math.round(paddingDp * context.getResources().getDisplayMetrics().density);
    }
}
