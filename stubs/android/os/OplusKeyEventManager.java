// Stand-in for the vendor platform's key-event interceptor (android.os.OplusKeyEventManager): an
// app registers an observer under a name together with the keys the system should hold back from
// their usual handling (volume up, volume down, power), and the system hands it those key events.
// This stand-in keeps the registrations; with no vendor input system behind it, no key event
// reaches the observers.
package android.os;

import android.content.Context;
import android.util.ArrayMap;
import android.view.KeyEvent;

import java.util.HashMap;

public final class OplusKeyEventManager {
    private static final OplusKeyEventManager INSTANCE = new OplusKeyEventManager();

    private final HashMap<String, OnKeyEventObserver> observers = new HashMap<>();

    private OplusKeyEventManager() {
    }

    public static OplusKeyEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * False when an observer is already registered under the name.
     */
    public synchronized boolean registerKeyEventInterceptor(Context context, String name,
            OnKeyEventObserver observer, ArrayMap<Integer, Integer> keys) {
        if (observers.containsKey(name)) {
            return false;
        }
        observers.put(name, observer);
        return true;
    }

    /**
     * False when this observer is not the one registered under the name.
     */
    public synchronized boolean unregisterKeyEventInterceptor(Context context, String name,
            OnKeyEventObserver observer) {
        if (observers.get(name) != observer) {
            return false;
        }
        observers.remove(name);
        return true;
    }

    public interface OnKeyEventObserver {
        void onKeyEvent(KeyEvent event);
    }
}
