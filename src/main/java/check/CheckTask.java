/*
 * Owns one HandlerThread whose Looper serves a single check run. The start, stop and getLooper
 * methods synchronize on the task, and the stopped flag makes the task one-shot.
 */
package check;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The thread a check run works on. It can be started once; after stop() it is done, and a new run
 * needs a new task (create()).
 */
public final class CheckTask {
    private HandlerThread thread;
    private boolean stopped;

    private CheckTask() {
    }

    public static CheckTask create() {
        return new CheckTask();
    }

    public synchronized void start() {
        // The stopped flag blocks a restart after stop(), and the null check makes a second
        // start() do nothing.
        if (thread == null && !stopped) {
            thread = new HandlerThread("check-task");
            thread.start();
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (thread != null) {
            // quitSafely lets messages that are already due finish, then ends the thread; later
            // posts to its looper are dropped.
            thread.quitSafely();
            thread = null;
        }
    }

    /**
     * Null before start() and after stop().
     */
    public synchronized Looper getLooper() {
        return thread == null ? null : thread.getLooper();
    }
}
