/*
 * Sets up app-wide helpers at start and keeps a static handle to itself. It offers a lazily
 * created key-value map for extras. Activity lifecycle callbacks keep two registries: a weak
 * reference to the most recently started activity, other than result screens, and a list of
 * activities that have started but not yet stopped. Both are static, so any code in the process
 * reads the same state.
 */
package com.coloros.healthcheck.diagnosis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import p2.CursorUtils;
import p2.ResultStatHelper;
import p2.StartupHelper;

import v2.LibraryInitializer;

/**
 * Class for the application of HealthCheck.
 */
public class HealthCheckApplication extends Application {
    /**
     * Set in the constructor, before onCreate runs, so it is available as soon as the process
     * creates the application.
     */
    public static HealthCheckApplication instance;

    /**
     * Created on the first putExtra; stays null until then.
     */
    public Map<String, Object> extras;

    public HealthCheckApplication() {
        setInstance(this);
    }

    public static HealthCheckApplication getInstance() {
        return instance;
    }

    public static void setInstance(HealthCheckApplication instance) {
        HealthCheckApplication.instance = instance;
    }

    /**
     * Returns defaultValue when there is no map yet, no entry for the key, or the entry is not a
     * Boolean. For example, a stored "true" string still yields the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (extras == null) {
            return defaultValue;
        }
        Object value = extras.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (!(value instanceof Boolean)) {
            return defaultValue;
        }
        return (boolean) value;
    }

    /**
     * Creates the map on first use. A repeated key overwrites the earlier value, and null values
     * are accepted.
     */
    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers are initialised before the lifecycle callbacks are registered, so they are ready
        // before any activity starts.
        CursorUtils.init(getApplicationContext());
        ResultStatHelper.init(getApplicationContext());
        StartupHelper.init(this, new ArrayList<>(), new ArrayList<>());
        LibraryInitializer.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Any class whose name contains ResultActivity is skipped, so the current activity
                // stays the screen that opened it.
                if (!activity.getClass().getName().contains("ResultActivity")) {
                    CurrentActivity.getInstance().setActivity(activity);
                }
                // Every started activity is appended, including result screens; onActivityStopped
                // removes it again.
                ActivityStack.pushActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Removes the first matching entry; an activity never pushed leaves the list
                // unchanged.
                ActivityStack.removeActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    /**
     * Holds the last started non-result activity weakly, so the registry itself does not keep it
     * alive.
     */
    public static class CurrentActivity {
        public static CurrentActivity instance;

        public WeakReference<Activity> activityRef;

        /**
         * Synchronised so concurrent first calls create only one instance.
         */
        public static synchronized CurrentActivity getInstance() {

            if (instance == null) {
                instance = new CurrentActivity();
            }

            return instance;
        }

        /**
         * Returns null if nothing was set yet or the activity has been collected.
         */
        public Activity getActivity() {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            return activity;
        }

        public void setActivity(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Static list of activities between start and stop, in start order; isStackEmpty is true when
     * none is started.
     */
    public static class ActivityStack {
        public static final LinkedList<Activity> activities = new LinkedList<>();

        public static void pushActivity(Activity activity) {
            activities.add(activity);
        }

        public static boolean isStackEmpty() {
            return activities.isEmpty();
        }

        public static void removeActivity(Activity activity) {
            activities.remove(activity);
        }
    }
}
