/*
 * Takes no arguments, so it signals only that the data is ready and carries none of it.
 */
package h2;

/**
 * Told once when the check data (the categories of the run) is ready.
 */
public interface InitListener {
    void onInitFinished();
}
