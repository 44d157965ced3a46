/*
 * Registers every category key in a static, ordered table and turns a list of keys into ready
 * category objects. Each key maps to an Entry that holds the parent key, the title resource and a
 * Creator. createCategories looks up each key, builds the category, copies the parent key and
 * title onto it, calls init() so its items exist, and keeps it only if it reports itself
 * supported. Entries marked item_ and several cat_ keys wrap a single CheckItem through
 * singleItem, so whether that item is supported decides whether the whole category appears. The
 * table is guarded by its own monitor, so register, getKeys and lookups can run on different
 * threads.
 */
package category;

import android.content.Context;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.battery.BatteryCheckCategory;
import com.coloros.healthcheck.diagnosis.categories.camera.CameraCheckCategory;
import com.coloros.healthcheck.diagnosis.categories.sensor.GSensorItem;
import com.coloros.healthcheck.diagnosis.categories.sensor.GyroscopeSensorItem;
import com.coloros.healthcheck.diagnosis.categories.sensor.LightSensorItem;
import com.coloros.healthcheck.diagnosis.categories.sensor.MSensorItem;
import com.coloros.healthcheck.diagnosis.categories.sensor.ProximitySensorItem;
import com.coloros.healthcheck.diagnosis.categories.vibration.VibrateItem;
import com.coloros.healthcheck.diagnosis.checkcategory.CommonCheckCategory;

import com.coloros.healthcheck.diagnosis.categories.fingerprint.FingerprintCategory;
import com.coloros.healthcheck.diagnosis.categories.keypad.KeypadItem;
import com.coloros.healthcheck.diagnosis.categories.screen.LCDGrayScaleCheckItem;
import com.coloros.healthcheck.diagnosis.categories.screen.LCDRGBCheckItem;
import com.coloros.healthcheck.diagnosis.categories.screen.MultiTouchItem;

import com.coloros.healthcheck.diagnosis.categories.audio.HeadsetCheckItem;
import com.coloros.healthcheck.diagnosis.categories.audio.MicrophoneCheckItem;
import com.coloros.healthcheck.diagnosis.categories.audio.ReceiverCheckItem;
import com.coloros.healthcheck.diagnosis.categories.audio.SpeakerCheckItem;

import com.coloros.healthcheck.diagnosis.categories.connectivity.BluetoothBondCheckItem;
import com.coloros.healthcheck.diagnosis.categories.connectivity.BluetoothSwitchCheckItem;
import com.coloros.healthcheck.diagnosis.categories.connectivity.GpsConnectCheckItem;
import com.coloros.healthcheck.diagnosis.categories.connectivity.GpsSwitchCheckItem;
import com.coloros.healthcheck.diagnosis.categories.connectivity.WlanConnectCheckItem;
import com.coloros.healthcheck.diagnosis.categories.connectivity.WlanSwitchCheckItem;
import com.coloros.healthcheck.diagnosis.categories.memory.StorageHealthCheckItem;
import com.coloros.healthcheck.diagnosis.categories.nfc.NfcCheckCategory;
import com.coloros.healthcheck.diagnosis.categories.ota.OTACheckCategory;
import com.coloros.healthcheck.diagnosis.categories.sim.SimCheckCategory;

import g2.CheckItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import o6.Logger;

/**
 * Builds the categories of a check run from their keys. Each category key is registered once with
 * its parent key (the group the check screen counts), its title string and how to create it: a
 * category class whose constructor takes (Context, String key), used as ClassName::new. Keys
 * without a registration are left out, and so are categories that are not supported on the device.
 */
public final class CategoryFactory {
    private static final String TAG = "CategoryFactory";
    /**
     * LinkedHashMap keeps keys in first-registration order, which is the order getKeys returns.
     * Registering an existing key again replaces its Entry but keeps its original position.
     */
    private static final LinkedHashMap<String, Entry> ENTRIES = new LinkedHashMap<>();
    /**
     * Volatile so that the double-checked lazy init in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile CategoryFactory sInstance;

    /**
     * Always the application context, so the singleton does not hold on to an activity.
     */
    private final Context context;

    /**
     * Makes a category for its key.
     */
    public interface Creator {
        /**
         * Called with the factory's application context and the registered key. Class-based
         * categories pass a constructor reference, and single-item keys pass a lambda that goes
         * through singleItem.
         */
        CheckCategory create(Context context, String key);
    }

    /**
     * Immutable registration record; the factory reads it but never changes it.
     */
    private static final class Entry {
        final String parentKey;
        final int titleResId;
        final Creator creator;

        Entry(String parentKey, int titleResId, Creator creator) {
            this.parentKey = parentKey;
            this.titleResId = titleResId;
            this.creator = creator;
        }
    }

    static {
        // One line per category class under categories/* as it joins the build, e.g.
        // register("cat_battery", "parent_battery", R.string.cat_battery_label, BatteryCheckCategory::new);
        register("cat_battery", "parent_battery", R.string.cat_battery_label, BatteryCheckCategory::new);
        // Category classes referenced as ClassName::new create their own items in onInit, so their
        // support check is the category's own.
        register("cat_camera", "parent_camera", R.string.cat_camera_label, CameraCheckCategory::new);
        // Single-item keys build their CheckItem inside the lambda, so each createCategories call
        // gets a fresh item instance.
        register("cat_vibrate", "parent_vibrate", R.string.cat_vibrate_label, (context, key) -> singleItem(context, key, new VibrateItem(context)));
        // The four audio keys share parent_audio, so the check screen counts them as one group
        // even though each is a separate category.
        register("cat_headset", "parent_audio", R.string.cat_headset_label, (context, key) -> singleItem(context, key, new HeadsetCheckItem(context)));
        register("cat_microphone", "parent_audio", R.string.cat_microphone_label, (context, key) -> singleItem(context, key, new MicrophoneCheckItem(context)));
        register("cat_receiver", "parent_audio", R.string.cat_receiver_label, (context, key) -> singleItem(context, key, new ReceiverCheckItem(context)));
        register("cat_speaker", "parent_audio", R.string.cat_speaker_label, (context, key) -> singleItem(context, key, new SpeakerCheckItem(context)));
        // Keys with the item_ prefix follow the same single-item pattern. Their title comes from
        // an item string rather than a category label, but that string still becomes the
        // category's title.
        register("item_wlan_switch", "parent_connectivity", R.string.item_wlan_switch, (context, key) -> singleItem(context, key, new WlanSwitchCheckItem(context)));
        register("item_wlan_connect", "parent_connectivity", R.string.item_wlan_connection, (context, key) -> singleItem(context, key, new WlanConnectCheckItem(context)));
        register("item_gps_switch", "parent_connectivity", R.string.item_gps_switch, (context, key) -> singleItem(context, key, new GpsSwitchCheckItem(context)));
        register("item_gps_connect", "parent_connectivity", R.string.item_gps_connect, (context, key) -> singleItem(context, key, new GpsConnectCheckItem(context)));
        register("item_bluetooth_switch", "parent_connectivity", R.string.item_bluetooth_switch, (context, key) -> singleItem(context, key, new BluetoothSwitchCheckItem(context)));
        register("item_bluetooth_bond", "parent_connectivity", R.string.item_bluetooth_bond, (context, key) -> singleItem(context, key, new BluetoothBondCheckItem(context)));
        register("item_lcd_rgb", "parent_screen", R.string.item_screen_lcd_rgb, (context, key) -> singleItem(context, key, new LCDRGBCheckItem(context)));
        register("item_lcd_gray_scale", "parent_screen", R.string.item_screen_lcd_gray_scale, (context, key) -> singleItem(context, key, new LCDGrayScaleCheckItem(context)));
        register("item_multi_touch", "parent_screen", R.string.item_screen_multi_touch, (context, key) -> singleItem(context, key, new MultiTouchItem(context)));
        register("cat_keypad", "parent_keypad", R.string.cat_keypad_label, (context, key) -> singleItem(context, key, new KeypadItem(context)));
        register("cat_fingerprint", "parent_fingerprint", R.string.cat_fingerprint_label, FingerprintCategory::new);
        register("item_sensor_gsensor", "parent_sensor", R.string.item_gsensor, (context, key) -> singleItem(context, key, new GSensorItem(context)));
        register("item_sensor_gyroscopesensor", "parent_sensor", R.string.item_gyroscopesensor, (context, key) -> singleItem(context, key, new GyroscopeSensorItem(context)));
        register("item_sensor_msensor", "parent_sensor", R.string.item_msensor, (context, key) -> singleItem(context, key, new MSensorItem(context)));
        register("item_sensor_lightsensor", "parent_sensor", R.string.item_lightsensor, (context, key) -> singleItem(context, key, new LightSensorItem(context)));
        register("item_sensor_proximitysensor", "parent_sensor", R.string.item_proximitysensor, (context, key) -> singleItem(context, key, new ProximitySensorItem(context)));
        register("cat_sim", "parent_sim", R.string.cat_sim_label, SimCheckCategory::new);
        register("cat_nfc", "parent_nfc", R.string.cat_nfc_label, NfcCheckCategory::new);
        register("cat_ota", "parent_ota", R.string.cat_ota_label, OTACheckCategory::new);
        register("cat_memory", "parent_memory", R.string.memory_health_title, (context, key) -> singleItem(context, key, new StorageHealthCheckItem(context)));
    }

    /**
     * A category of one item (a CommonCheckCategory), offered only where the item is supported.
     */
    public static CheckCategory singleItem(Context context, String key, CheckItem item) {
        // An anonymous subclass overrides only the support check and hands it to the item; the
        // CommonCheckCategory behaviour itself is left unchanged.
        CommonCheckCategory category = new CommonCheckCategory(context, key) {
            @Override
            public boolean isCategorySupported() {
                return item.isSupported();
            }
        };
        // addCheckItem stamps the item with this category's key, so results are stored under the
        // single-item category's key.
        category.addCheckItem(item);
        return category;
    }

    private CategoryFactory(Context context) {
        this.context = context;
    }

    public static CategoryFactory getInstance(Context context) {
        // First unsynchronized read avoids taking the lock once the instance exists. The context
        // passed to the first call wins, and later contexts are ignored.
        if (sInstance == null) {
            synchronized (CategoryFactory.class) {
                if (sInstance == null) {
                    sInstance = new CategoryFactory(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The registered category keys, in registration order.
     */
    public ArrayList<String> getKeys() {
        synchronized (ENTRIES) {
            // Returns a snapshot copy, so callers can iterate it while another thread registers
            // keys.
            return new ArrayList<>(ENTRIES.keySet());
        }
    }

    /**
     * titleResId 0 gives a category without a title.
     */
    public static void register(String key, String parentKey, int titleResId, Creator creator) {
        synchronized (ENTRIES) {
            // put overwrites any earlier Entry for the same key, so the last registration decides
            // the creator.
            ENTRIES.put(key, new Entry(parentKey, titleResId, creator));
        }
    }

    /**
     * One category for each registered, supported key, in the order of keys; each is initialized
     * (its items created) here, so call it off the main thread.
     */
    public ArrayList<CheckCategory> createCategories(List<String> keys) {
        ArrayList<CheckCategory> categories = new ArrayList<>();
        // Output order follows the caller's key list, not registration order. A key listed twice
        // yields two separate category objects.
        for (String key : keys) {
            Entry entry;
            synchronized (ENTRIES) {
                // Only the lookup is synchronized; creating and initializing the category happen
                // outside the lock, so a slow onInit does not block register.
                entry = ENTRIES.get(key);
            }
            if (entry == null) {
                // An unknown key is logged and skipped, so one bad key does not stop the rest.
                Logger.w(TAG, "no category for key " + key);
                continue;
            }
            CheckCategory category = entry.creator.create(context, key);
            // Overrides the default parent key (the key itself) that the CheckCategory constructor
            // sets.
            category.parentKey = entry.parentKey;
            // With titleResId 0 no string lookup happens and title stays null.
            if (entry.titleResId != 0) {
                category.title = context.getString(entry.titleResId);
            }
            // init runs before isCategorySupported because a category's support answer may depend
            // on the items that onInit creates.
            category.init();
            // An unsupported category is dropped here, so it never reaches the check run.
            if (category.isCategorySupported()) {
                categories.add(category);
            } else {
                Logger.i(TAG, "category " + key + " is not supported");
            }
        }
        return categories;
    }
}
