/*
 * Runs one category's items strictly one at a time on the looper of the thread that calls check().
 * Each item gets an ItemRun callback, and its result is posted back to that looper, where
 * onItemResult stores it through finishItem and then advances checkNextItem. The stopped and
 * skipping flags are read across threads to cut the sequence short. When the items run out or
 * skip() is called, moveToNextCategory notifies the NextCheckListener. The checkItems list and the
 * itemResults map each use their own monitor, so screens can read them while the check thread
 * changes them.
 */
package category;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import g2.CheckCallback;
import g2.CheckItem;

import h2.CheckItemListener;

import i2.CheckResult;

import java.util.ArrayList;
import java.util.HashMap;

import o6.Logger;

/**
 * A category of the check: a key, a parent key (the group shown to the user), a title and its
 * items, which it runs one after another on the thread that calls check() (the manager's check
 * thread). Items report from any thread; each report is handed back to that thread, where the
 * result is built, stored in check_data_table and the next item starts. When all items are done
 * the next-check listener (the manager) is told.
 */
public abstract class CheckCategory {
    private static final String TAG = "CheckCategory";

    protected Context mContext;
    private final String key;
    /**
     * Package-private so that CategoryFactory can overwrite it after construction; until then it
     * equals key.
     */
    String parentKey;
    String title;
    private final ArrayList<CheckItem> checkItems = new ArrayList<>();
    /**
     * Keyed by item key, so two items sharing a key would overwrite each other's result.
     */
    private final HashMap<String, CheckResult> itemResults = new HashMap<>();
    private NextCheckListener nextCheckListener;
    private CheckItemListener checkItemUpdateListener;
    private Handler handler;
    /**
     * -1 means no item has started yet. checkNextItem increments it before the first access, so
     * the first item is index 0.
     */
    private int currentIndex = -1;
    /**
     * The callback of the item now running; it is cleared to null once the category runs out of
     * items.
     */
    private ItemRun currentRun;
    /**
     * The three flags are volatile because skip(), stop() and the status getters may be called
     * from threads other than the check thread.
     */
    private volatile boolean skipping;
    private volatile boolean stopped;
    /**
     * Set once the listener has been told, so a later skip() does nothing.
     */
    private volatile boolean finished;

    public CheckCategory(Context context, String key) {
        this.mContext = context;
        this.key = key;
        this.parentKey = key;
    }

    /**
     * Creates the category's items (addCheckItem). Called once by the factory, off the main
     * thread, before isCategorySupported.
     */
    public abstract void onInit(Context context);

    /**
     * False leaves the category out of the check.
     */
    public boolean isCategorySupported() {
        return true;
    }

    public final void init() {
        onInit(mContext);
    }

    public String getKey() {
        return key;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The titles of the items, joined with ", ".
     */
    public String getSummary() {
        ArrayList<String> titles = new ArrayList<>();
        for (CheckItem item : getCheckItems()) {
            String itemTitle = item.getTitle();
            if (!TextUtils.isEmpty(itemTitle)) {
                titles.add(itemTitle);
            }
        }
        return TextUtils.join(", ", titles);
    }

    /**
     * 1 when any item is manual, otherwise 0.
     */
    public int getCheckType() {
        for (CheckItem item : getCheckItems()) {
            if (item.getCheckType() == 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Items can also be added while the category runs; they run after the ones already there.
     */
    public void addCheckItem(CheckItem item) {
        // A null item is silently ignored.
        if (item == null) {
            return;
        }
        item.setCategoryKey(key);
        // An item added after the listener was set still gets it; earlier items receive it through
        // setCheckItemUpdateListener.
        if (checkItemUpdateListener != null) {
            item.setListener(checkItemUpdateListener);
        }
        synchronized (checkItems) {
            checkItems.add(item);
        }
    }

    public ArrayList<CheckItem> getCheckItems() {
        synchronized (checkItems) {
            return new ArrayList<>(checkItems);
        }
    }

    /**
     * The result an item of this run ended with (kept for the result screen's repair actions), or
     * null while it has none.
     */
    public CheckResult getItemResult(String itemKey) {
        synchronized (itemResults) {
            return itemResults.get(itemKey);
        }
    }

    public CheckItem getCurrentCheckItem() {
        synchronized (checkItems) {
            // The bounds check returns null both before the first item (index -1) and after the
            // last one.
            if (currentIndex >= 0 && currentIndex < checkItems.size()) {
                return checkItems.get(currentIndex);
            }
        }
        return null;
    }

    /**
     * The callback of the running item, for the screens that report its status.
     */
    public CheckCallback getCurrentCheckDetail() {
        return currentRun;
    }

    public void setNextCheckListener(NextCheckListener listener) {
        this.nextCheckListener = listener;
    }

    public void setCheckItemUpdateListener(CheckItemListener listener) {
        this.checkItemUpdateListener = listener;
        for (CheckItem item : getCheckItems()) {
            item.setListener(listener);
        }
    }

    /**
     * Runs the items from the first one.
     */
    public void check() {
        // The Handler binds to the caller's looper, so check() should be called on a looper thread
        // such as the manager's check thread. Without a looper, results are handled on the main
        // thread.
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // Resetting the flags and the index lets the same category be checked again from its first
        // item.
        skipping = false;
        stopped = false;
        finished = false;
        currentIndex = -1;
        checkNextItem();
    }

    public void pause() {
        CheckItem item = getCurrentCheckItem();
        if (item != null) {
            item.performPause();
        }
    }

    public void resume() {
        CheckItem item = getCurrentCheckItem();
        if (item != null) {
            item.performResume();
        }
    }

    /**
     * Stops the running item; nothing more is stored or started.
     */
    public void stop() {
        stopped = true;
        // currentRun is read once into a local, because the check thread may replace it at any
        // moment.
        ItemRun run = currentRun;
        if (run != null) {
            // Marking the run done makes onItemResult ignore the item's late report, so a stopped
            // item's result is never stored.
            run.done = true;
            run.item.performStop();
        }
    }

    /**
     * Ends the running item as not checked (code 1) and leaves the category's other items out.
     */
    public void skip() {
        if (finished || stopped) {
            return;
        }
        skipping = true;
        ItemRun run = currentRun;
        // The done check keeps skip from finishing an item whose result was already handled, which
        // would otherwise store it twice.
        if (run != null && !run.done) {
            run.done = true;
            run.item.performStop();
            // Code 1 goes through the same finishItem path as a real report, so a skipped item is
            // stored and released like any other.
            finishItem(run.item, 1);
        }
        // moveToNextCategory is called even when no item is running, so skipping always advances
        // the manager.
        moveToNextCategory();
    }

    public boolean isSkipping() {
        return skipping;
    }

    public void onChangeToBackground() {
        CheckItem item = getCurrentCheckItem();
        if (item != null) {
            item.onChangeToBackground();
        }
    }

    public void onChangeToForeground() {
        CheckItem item = getCurrentCheckItem();
        if (item != null) {
            item.onChangeToForeground();
        }
    }

    private void checkNextItem() {
        // The loop, rather than recursion, steps past unsupported items. For example, with items
        // [A unsupported, B], index goes from -1 to 0, A is logged and skipped, then index 1
        // starts B.
        while (!stopped && !skipping) {
            CheckItem item;
            synchronized (checkItems) {
                // The index moves under the list lock because addCheckItem may append from another
                // thread; the size check then sees the appended items.
                currentIndex++;
                if (currentIndex >= checkItems.size()) {
                    break;
                }
                item = checkItems.get(currentIndex);
            }
            if (!item.isSupported()) {
                Logger.i(TAG, key + ": item " + item.getItemKey() + " is not supported");
                continue;
            }
            ItemRun run = new ItemRun(item);
            currentRun = run;
            // The method returns right after starting the item, and the next step happens only
            // when ItemRun.onResult posts back.
            item.performCheck(run);
            return;
        }
        currentRun = null;
        // After stop() or skip() the listener is not called here; skip() calls it itself, and
        // stop() ends the run without calling it at all.
        if (!stopped && !skipping) {
            moveToNextCategory();
        }
    }

    private void onItemResult(ItemRun run, int code) {
        // Ignores a second report from the same run, any report after stop(), and a report from a
        // run that is no longer current.
        if (run.done || stopped || run != currentRun) {
            return;
        }
        run.done = true;
        finishItem(run.item, code);
        checkNextItem();
    }

    private void finishItem(CheckItem item, int code) {
        item.mStatus = CheckItem.STATUS_FINISHED;
        // A null result stores nothing, but the item is still marked finished and released.
        CheckResult result = item.getResult(code);
        if (result != null) {
            synchronized (itemResults) {
                itemResults.put(item.getItemKey(), result);
            }
            // The row is tagged with the manager's current checkId, so rows from separate runs can
            // be told apart.
            CheckResultWriter.write(mContext, CheckCategoryManager.getInstance(mContext).checkId,
                    key, item, result);
        }
        item.release();
    }

    private void moveToNextCategory() {
        finished = true;
        if (nextCheckListener != null) {
            nextCheckListener.moveToNextCategory();
        }
    }

    /**
     * The callback of one item run; reports are handed to the category's thread, where only the
     * first one counts.
     */
    private final class ItemRun implements CheckCallback {
        final CheckItem item;
        volatile boolean done;

        ItemRun(CheckItem item) {
            this.item = item;
        }

        @Override
        public void onResult(final int code) {
            // Hands the report to the category's handler, so onItemResult and the next item always
            // run on the check thread, whichever thread the item reported from.
            handler.post(() -> onItemResult(this, code));
        }
    }
}
