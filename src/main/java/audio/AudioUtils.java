/*
 * Static helpers that answer the audio checks' questions by querying the platform's AudioManager,
 * BluetoothAdapter and TelephonyManager on each call; nothing is cached between calls. Where a
 * Bluetooth or phone-state permission is missing, the SecurityException is logged and a negative
 * answer is returned instead of being thrown.
 */
package audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import o6.Logger;

/**
 * What the audio checks ask the device: connected headsets (wired and Bluetooth), the call state,
 * stream volumes and the speakerphone.
 */
public final class AudioUtils {
    private static final String TAG = "AudioUtils";

    private AudioUtils() {
    }

    private static AudioManager audioManager(Context context) {
        return context.getSystemService(AudioManager.class);
    }

    /**
     * A Bluetooth headset (hands-free or A2DP) is connected.
     */
    public static boolean isBluetoothHeadsetConnected() {
        // The default adapter is null on a device without Bluetooth, and a disabled adapter cannot
        // have a connected profile, so both cases answer false before any profile is queried.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        try {
            // Either profile being connected is enough. A headset used only for media shows up
            // only as A2DP, and a call-only headset shows up only as HEADSET.
            return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                    || adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // A missing Bluetooth permission is reported as "not connected" rather than as an
            // error.
            Logger.w(TAG, "no Bluetooth permission: " + e.getMessage());
            return false;
        }
    }

    /**
     * A wired (or USB) headset is plugged in.
     */
    public static boolean isWiredHeadsetConnected(Context context) {
        return audioManager(context).isWiredHeadsetOn();
    }

    public static boolean isWiredHeadsetOn(Context context) {
        // Same answer as isWiredHeadsetConnected, kept under a second name.
        return isWiredHeadsetConnected(context);
    }

    public static int getStreamVolume(Context context, int streamType) {
        return audioManager(context).getStreamVolume(streamType);
    }

    /**
     * Sets the stream's volume index without showing the volume panel; the system keeps it within
     * the stream's range.
     */
    public static void setStreamVolume(Context context, int streamType, int index) {
        audioManager(context).setStreamVolume(streamType, index, 0);
    }

    public static boolean isSpeakerphoneOn(Context context) {
        return audioManager(context).isSpeakerphoneOn();
    }

    public static void setSpeakerphoneOn(Context context, boolean on) {
        audioManager(context).setSpeakerphoneOn(on);
    }

    /**
     * TelephonyManager.CALL_STATE_IDLE, _RINGING or _OFFHOOK.
     */
    public static int getCallState(Context context) {
        try {
            // Reading the call state can need the phone-state permission; without it the call is
            // treated as idle, so isInCall then answers false.
            return context.getSystemService(TelephonyManager.class).getCallState();
        } catch (SecurityException e) {
            Logger.w(TAG, "no phone-state permission: " + e.getMessage());
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    /**
     * A call is ringing or going on.
     */
    public static boolean isInCall(Context context) {
        // Both RINGING and OFFHOOK differ from IDLE, so a phone that is only ringing already
        // counts as in a call.
        return getCallState(context) != TelephonyManager.CALL_STATE_IDLE;
    }
}
