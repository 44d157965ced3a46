// Stand-in for the vendor platform's com.oplus.app.OplusAppSwitchManager: tells observers when the
// app in front changes. Only this process's activities are seen: the app comes to the front when
// its first activity starts and leaves it when its last started activity stops (the app then in
// front is unknown: packageName null). An observer hears switches of the packages in its config.
package com.oplus.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OplusAppSwitchManager {
    private static final OplusAppSwitchManager INSTANCE = new OplusAppSwitchManager();

    private final Map<OnAppSwitchObserver, OplusAppSwitchConfig> observers = new LinkedHashMap<>();
    private Application application;
    private int startedActivities;

    public interface OnAppSwitchObserver {
        default void onAppSwitch(OplusAppInfo fgApp, OplusAppInfo lastApp) {
        }
    }

    public static OplusAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            OplusAppSwitchConfig config) {
        // Tracking starts at the first registration, so already-started activities are not
        // counted. For example, if the one started activity registers, its stop reports nothing.
        if (application == null) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new Tracker());
        }
        observers.put(observer, config);
        return true;
    }

    public synchronized boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        return observers.remove(observer) != null;
    }

    private void notifySwitch(String fgPackage, String lastPackage) {
        ArrayList<OnAppSwitchObserver> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<OnAppSwitchObserver, OplusAppSwitchConfig> entry : observers.entrySet()) {
                if (entry.getValue().contains(fgPackage) || entry.getValue().contains(lastPackage)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (OnAppSwitchObserver observer : targets) {
            observer.onAppSwitch(new OplusAppInfo(fgPackage), new OplusAppInfo(lastPackage));
        }
    }

    private final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                notifySwitch(activity.getPackageName(), null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // An activity recreated by a configuration change stops before its replacement starts,
            // so the count goes 1, 0, 1 and observers hear the app leave and return.
            if (startedActivities > 0 && --startedActivities == 0) {
                notifySwitch(null, activity.getPackageName());
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
