/*
 * The constructor posts the task, so creating the object schedules it. cancel removes every
 * pending post of that runnable from the handler's queue; it has no effect once the task has run.
 */
package t2;

import android.os.Handler;

/**
 * A task posted to a handler to run after a delay, until it is cancelled.
 */
public class PendingTask {
    private final Handler handler;
    private final Runnable task;

    public PendingTask(Handler handler, Runnable task, long delayMillis) {
        this.handler = handler;
        this.task = task;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
