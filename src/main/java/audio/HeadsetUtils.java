/*
 * Reads the wired-headset plug state from the sticky headset-plug broadcast instead of asking
 * AudioManager.
 */
package audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The wired-headset state the headset check follows: the last (sticky) ACTION_HEADSET_PLUG
 * broadcast, whose "state" is 1 while a headset is plugged in.
 */
public final class HeadsetUtils {
    private HeadsetUtils() {
    }

    public static boolean isHeadsetPlugged(Context context) {
        // Registering a null receiver only returns the current sticky intent without subscribing,
        // so there is nothing to unregister. The result is null if no plug broadcast has been sent
        // since boot.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // A missing intent or a missing "state" extra both fall back to 0, which means unplugged.
        return intent != null && intent.getIntExtra("state", 0) == 1;
    }
}
