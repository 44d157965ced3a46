/*
 * Installs the configured default EventBus on the first init call; later calls do nothing.
 * installDefaultEventBus throws if a default bus already exists, hence the synchronized static
 * flag. init must also run before any EventBus.getDefault call, because getDefault creates a
 * default bus itself.
 */
package v2;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the libraries the app uses from its start: the default EventBus that the screens
 * register with and post to (MessageEvent, ResultEvent). Posts nobody listens to, such as
 * "refresh_data" after the list screen has closed, are dropped quietly; a debuggable build lets
 * a subscriber's exception through instead of only logging it.
 */
public final class LibraryInitializer {
    private static boolean eventBusInstalled;

    private LibraryInitializer() {
    }

    public static synchronized void init(Application application) {
        // The default EventBus can be installed once a process.
        if (!eventBusInstalled) {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false)
                    .throwSubscriberException((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    .installDefaultEventBus();
            eventBusInstalled = true;
        }
    }
}
