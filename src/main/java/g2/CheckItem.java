/*
 * Keeps each item's run state in mStatus and the current run's callback in resultCallback. The
 * final perform methods change the state first and only then call the overridable hooks, so a
 * subclass is never asked to pause, resume or stop in a state that does not fit. Every state
 * change goes through setStatus, which also posts the new status to the listener under the
 * category and item keys. The callback stored by performCheck is the one resumeCheck restarts with
 * and the one notifyCheckResult reports to. Both fields are volatile, so a write on one thread is
 * seen by the others.
 */
package g2;

import android.content.Context;

import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import button.CheckButton;

import h2.CheckItemListener;

import i2.CheckResult;

import p2.CheckDetail;
import p2.CheckLabel;

/**
 * One check of a category (AutoCheckItem, ManuCheckItem, ReadableCheckItem). The category runs its
 * items one after another on the check thread:
 * performCheck(callback) → startCheck(callback); the item (or its view or screen) reports a status
 * code through the callback (or notifyCheckResult); the category then calls getResult(code) once,
 * stores the result and calls release(). While the item runs the category may call
 * performPause/performResume (pauseCheck/resumeCheck), performStop (stopCheck) and
 * onChangeToBackground/onChangeToForeground; updateCheck brings data from the custom view.
 */
public abstract class CheckItem {
    /**
     * Transitions: performCheck sets CHECKING from any state; performPause moves CHECKING to
     * PAUSED and performResume moves it back; performStop moves CHECKING or PAUSED to FINISHED;
     * finishCheck sets FINISHED directly.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_PAUSED = 3;

    protected Context mContext;
    /**
     * STATUS_IDLE, STATUS_CHECKING, STATUS_FINISHED or STATUS_PAUSED.
     */
    public volatile int mStatus = STATUS_IDLE;
    /**
     * Set by performCheck and never cleared in this class, so after a run it still points to that
     * run's callback.
     */
    private volatile CheckCallback resultCallback;
    /**
     * Null until setListener is called; setStatus then updates only the field.
     */
    private CheckItemListener listener;
    /**
     * Null until setCategoryKey is called; it is passed unchanged with every status update.
     */
    private String categoryKey;

    public CheckItem(Context context) {
        this.mContext = context;
    }

    /**
     * 0 automatic, 1 manual (the user takes part).
     */
    public abstract int getCheckType();

    /**
     * Builds the result for the code the run reported; called once, after the run ended. The item
     * tears its check down here. Null stores no result.
     */
    public abstract CheckResult getResult(int code);

    /**
     * Whether the item runs without the user having to start it.
     */
    public boolean isAutoCheckable() {
        return true;
    }

    /**
     * An item that only shows text (getCheckDetail) and checks nothing.
     */
    public boolean isReadable() {
        return false;
    }

    /**
     * False leaves the item out of its category's run.
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * The stable key stored as check_data_table.item_key.
     */
    public String getItemKey() {
        return null;
    }

    /**
     * The item's name.
     */
    public CheckLabel getLabel() {
        return null;
    }

    /**
     * The item's name as text (stored as check_data_table.item_title).
     */
    public String getTitle() {
        CheckLabel label = getLabel();
        return label == null ? null : label.getText();
    }

    public String getSummary() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    /**
     * When not null, the check screen shows only this message for the item.
     */
    public String getShortMessage() {
        return null;
    }

    public CheckButton getCheckButton() {
        return null;
    }

    public CheckDetail getCheckDetail() {
        return null;
    }

    /**
     * The class name of the custom view the check screen shows while the item runs; it is built
     * with its (Context) constructor.
     */
    public String getViewClassName() {
        return null;
    }

    /**
     * Starts the check. The default, for an item with nothing to run, reports 0 at once.
     */
    public void startCheck(CheckCallback callback) {
        // The report is synchronous, so the callback runs on the caller's thread before
        // performCheck returns.
        callback.onResult(0);
    }

    public void pauseCheck() {
    }

    /**
     * Runs the check again with the same callback, after pauseCheck.
     */
    public void resumeCheck() {
        // Reads the volatile field once, so the null check and the call use the same callback;
        // before any performCheck it is null and nothing restarts.
        CheckCallback callback = resultCallback;
        if (callback != null) {
            // Goes through startCheck rather than performCheck, so the status stays as
            // performResume set it and the stored callback is kept.
            startCheck(callback);
        }
    }

    /**
     * The run is stopped before it reported (the check was stopped or the category skipped).
     */
    public void stopCheck() {
    }

    /**
     * Frees what the item holds once its result is stored.
     */
    public void release() {
    }

    public void onChangeToBackground() {
    }

    public void onChangeToForeground() {
    }

    /**
     * The check screen has shown the item's custom view.
     */
    public void onCustomViewShown() {
    }

    /**
     * Data the custom view sends to the running item.
     */
    public void onCustomAction(ManuCheckData data) {
    }

    public void updateCheck(ManuCheckData data) {
        // The default only forwards, so a subclass need override only onCustomAction.
        onCustomAction(data);
    }

    public void setListener(CheckItemListener listener) {
        this.listener = listener;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    /**
     * The key of the category the item belongs to.
     */
    public String getCategoryKey() {
        return categoryKey;
    }

    /**
     * The callback of the current run (null before the first run).
     */
    public CheckCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * Reports a status code for the current run.
     */
    public void notifyCheckResult(int code) {
        // Before any performCheck the code is dropped; after a run it still reaches that run's
        // callback.
        CheckCallback callback = resultCallback;
        if (callback != null) {
            callback.onResult(code);
        }
    }

    /**
     * Marks the run ended before the item reports, so a pause, resume or stop that comes in
     * between no longer reaches the item.
     */
    public void finishCheck() {
        // Because setStatus also notifies the listener, the view sees FINISHED before the result;
        // performPause, performResume and performStop then find no matching state and do nothing.
        setStatus(STATUS_FINISHED);
    }

    public final void performCheck(CheckCallback callback) {
        // The callback is stored before the status change and the start, so a report made inside
        // startCheck, directly or through notifyCheckResult, already reaches it.
        resultCallback = callback;
        setStatus(STATUS_CHECKING);
        startCheck(callback);
    }

    public final void performPause() {
        // Only a running item pauses; a repeated pause, or one on an idle or finished item, is
        // ignored.
        if (mStatus == STATUS_CHECKING) {
            setStatus(STATUS_PAUSED);
            pauseCheck();
        }
    }

    public final void performResume() {
        // Resuming an item that was not paused, or was stopped meanwhile, does nothing.
        if (mStatus == STATUS_PAUSED) {
            setStatus(STATUS_CHECKING);
            resumeCheck();
        }
    }

    public final void performStop() {
        // An idle or finished item is not stopped, so a repeated performStop is ignored.
        if (mStatus == STATUS_CHECKING || mStatus == STATUS_PAUSED) {
            setStatus(STATUS_FINISHED);
            stopCheck();
        }
    }

    /**
     * Sets the status and tells the listener (status in ManuCheckData.status).
     */
    public final void setStatus(int status) {
        // The field is written before the listener is called, so a listener that reads mStatus
        // sees the new value.
        mStatus = status;
        CheckItemListener itemListener = listener;
        if (itemListener != null) {
            // A new ManuCheckData for each update carries only the status; the item key is read
            // from getItemKey at this moment and is null unless a subclass overrides it.
            ManuCheckData data = new ManuCheckData();
            data.status = status;
            itemListener.onCheckItemUpdate(categoryKey, getItemKey(), data);
        }
    }
}
