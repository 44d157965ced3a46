/*
 * Keeps only a WeakReference to its owner; the final handleMessage looks the owner up and calls
 * the two-argument form only while it is still reachable. Runnables posted with post() are run by
 * Handler before handleMessage is reached, so they run whether or not the owner is still alive.
 */
package o6;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so a pending message never keeps a screen or an item
 * alive. Messages that arrive after the owner is gone are dropped.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    /**
     * Runs on the main looper.
     */
    public WeakHandler(T owner) {
        // Uses the main looper, so messages run on the UI thread whatever thread builds the
        // handler.
        this(owner, Looper.getMainLooper());
    }

    public WeakHandler(T owner, Looper looper) {
        super(looper);
        this.ownerRef = new WeakReference<>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        T owner = ownerRef.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }

    /**
     * Handles a message while the owner is still alive; plain post() users need not override it.
     */
    public void handleMessage(Message msg, T owner) {
    }
}
