/*
 * As a DefaultLifecycleObserver it can be added to a Lifecycle; dispatchIntent has an empty
 * default, so overriding it is optional.
 */
package h2;

import android.content.Intent;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Follows the check screen's lifecycle (onCreate/onResume/onPause/onDestroy) and the intents it
 * receives in onNewIntent.
 */
public interface CheckObserver extends DefaultLifecycleObserver {
    default void dispatchIntent(Intent intent) {
    }
}
