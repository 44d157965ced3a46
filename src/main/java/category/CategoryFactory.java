package category;

import android.content.Context;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.fingerprint.FingerprintCategory;
import com.coloros.healthcheck.diagnosis.categories.screen.LCDGrayScaleCheckItem;
import com.coloros.healthcheck.diagnosis.categories.screen.LCDRGBCheckItem;
import com.coloros.healthcheck.diagnosis.categories.screen.MultiTouchItem;
import com.coloros.healthcheck.diagnosis.checkcategory.CommonCheckCategory;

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
    private static final LinkedHashMap<String, Entry> ENTRIES = new LinkedHashMap<>();
    public static volatile CategoryFactory sInstance;

    private final Context context;

    /**
     * Makes a category for its key.
     */
    public interface Creator {
        CheckCategory create(Context context, String key);
    }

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
        register("cat_screen", "parent_screen", R.string.cat_screen_label, (context, key) -> {
            CommonCheckCategory category = new CommonCheckCategory(context, key);
            category.addCheckItem(new LCDRGBCheckItem(context));
            category.addCheckItem(new LCDGrayScaleCheckItem(context));
            category.addCheckItem(new MultiTouchItem(context));
            return category;
        });
        register("cat_fingerprint", "parent_fingerprint", R.string.cat_fingerprint_label, FingerprintCategory::new);
    }

    private CategoryFactory(Context context) {
        this.context = context;
    }

    public static CategoryFactory getInstance(Context context) {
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
            return new ArrayList<>(ENTRIES.keySet());
        }
    }

    /**
     * titleResId 0 gives a category without a title.
     */
    public static void register(String key, String parentKey, int titleResId, Creator creator) {
        synchronized (ENTRIES) {
            ENTRIES.put(key, new Entry(parentKey, titleResId, creator));
        }
    }

    /**
     * One category for each registered, supported key, in the order of keys; each is initialized
     * (its items created) here, so call it off the main thread.
     */
    public ArrayList<CheckCategory> createCategories(List<String> keys) {
        ArrayList<CheckCategory> categories = new ArrayList<>();
        for (String key : keys) {
            Entry entry;
            synchronized (ENTRIES) {
                entry = ENTRIES.get(key);
            }
            if (entry == null) {
                Logger.w(TAG, "no category for key " + key);
                continue;
            }
            CheckCategory category = entry.creator.create(context, key);
            category.parentKey = entry.parentKey;
            if (entry.titleResId != 0) {
                category.title = context.getString(entry.titleResId);
            }
            category.init();
            if (category.isCategorySupported()) {
                categories.add(category);
            } else {
                Logger.i(TAG, "category " + key + " is not supported");
            }
        }
        return categories;
    }
}
