/*
 * Creates its one instance lazily, with double-checked locking on a volatile field, and that
 * instance owns a single-thread executor, so submitted tasks run one at a time in the order they
 * were submitted.
 */
package p2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared single background thread for work that must stay off the main thread (database
 * writes, engine start-up, receivers' work).
 */
public final class BackgroundExecutor {
    private static volatile BackgroundExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "healthcheck-background");
        // A daemon thread never keeps the JVM from exiting; the executor is never shut down here.
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // A task that throws ends only itself; the executor replaces its worker thread and later
        // tasks still run.
        executor.execute(runnable);
    }
}
