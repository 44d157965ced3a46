// Stand-in for the vendor platform's app-switch service (com.oplus.app.OplusAppSwitchManager):
// keeps the registered observers with their filters. Off-device no system service reports app
// switches, so no observer is ever called.
package com.oplus.app;

import android.content.Context;

import java.util.HashMap;

public class OplusAppSwitchManager {
    public interface OnAppSwitchObserver {
        void onAppSwitch(OplusAppInfo foregroundApp, OplusAppInfo lastApp);
    }

    private static final OplusAppSwitchManager INSTANCE = new OplusAppSwitchManager();
    private final HashMap<OnAppSwitchObserver, OplusAppSwitchConfig> observers = new HashMap<>();

    public static OplusAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            OplusAppSwitchConfig config) {
        observers.put(observer, config);
    }

    public synchronized void unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        observers.remove(observer);
    }
}
