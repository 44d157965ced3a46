/*
 * A no-argument callback, so the listener learns only that the run ended.
 */
package h2;

/**
 * Told when the whole check run has finished (the check service stops itself, the check screen
 * shows the results).
 */
public interface ActivityListener {
    void onCheckFinished();
}
