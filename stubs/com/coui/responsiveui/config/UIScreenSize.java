// Stand-in for COUI's responsive-UI screen size (com.coui.responsiveui.config.UIScreenSize):
// the window size in dp that ResponsiveUIConfig reports.
package com.coui.responsiveui.config;

public class UIScreenSize {
    public final int widthDp;
    public final int heightDp;

    public UIScreenSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
