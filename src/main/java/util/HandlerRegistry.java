/*
 * Maps names to Handlers process-wide, guarded by the map's own lock. Registration and lookup may
 * come from any thread. Delivery always runs on the thread of the target handler's looper, so a
 * screen's handler gets its messages on that screen's thread.
 */
package util;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import o6.Logger;

/**
 * Handlers registered under a name, so one part of the app can send messages to a screen it did
 * not start itself (for example the camera check items to the open preview screen).
 */
public final class HandlerRegistry {
    private static final String TAG = "HandlerRegistry";
    private static final HashMap<String, Handler> HANDLERS = new HashMap<>();

    private HandlerRegistry() {
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public static void register(String name, Handler handler) {
        synchronized (HANDLERS) {
            HANDLERS.put(name, handler);
        }
    }

    /**
     * Removing a name that was never registered does nothing.
     */
    public static void unregister(String name) {
        synchronized (HANDLERS) {
            HANDLERS.remove(name);
        }
    }

    /**
     * Sends the message to the handler registered under the name; false (message dropped) when
     * none is.
     */
    public static boolean sendMessage(Message message, String name) {
        Handler handler;
        synchronized (HANDLERS) {
            // Only the lookup holds the lock, and the send happens outside it. A handler
            // unregistered just after this lookup still gets the message.
            handler = HANDLERS.get(name);
        }
        if (handler == null) {
            Logger.w(TAG, "no handler registered as " + name + ", message " + message.what + " dropped");
            return false;
        }
        // Handler.sendMessage returns false when the handler's looper is quitting, so false can
        // also come from a registered handler.
        return handler.sendMessage(message);
    }
}
