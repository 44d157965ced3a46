/*
 * Three read-only queries with no default answers; every implementing screen must answer all
 * three.
 */
package ui;

/**
 * What a screen asks of its window: drawing behind the system bars, swipe-back, and its window
 * mode.
 */
public interface UiConfig {
    boolean isEdgeToEdge();

    boolean isSwipeBackEnabled();

    int getWindowMode();
}
