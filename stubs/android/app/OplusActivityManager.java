// Stand-in for the vendor platform's android.app.OplusActivityManager: the top activity is the
// resumed activity among this process's activities (those the ActivityThread holds; under
// Robolectric, the activities its controllers have created). None resumed gives null, as when
// another app is in front.
package android.app;

import android.content.ComponentName;

public class OplusActivityManager {

    public ComponentName getTopActivityComponentName() {
        ActivityThread thread = ActivityThread.currentActivityThread();
        if (thread == null) {
            return null;
        }
        synchronized (thread.mActivities) {
            for (ActivityThread.ActivityClientRecord record : thread.mActivities.values()) {
                Activity activity = record.activity;
                if (activity != null && activity.isResumed() && !activity.isFinishing()) {
                    return activity.getComponentName();
                }
            }
        }
        return null;
    }
}
