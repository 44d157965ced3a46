/*
 * The category passes one to CheckItem.performCheck, and the item reaches it again later through
 * notifyCheckResult.
 */
package g2;

/**
 * The handle of one item run: the item, its custom view or its screen reports the item's status
 * code here (0 pass, 3 fail, other codes as the item defines them), from any thread. Only the
 * first report of a run counts.
 */
public interface CheckCallback {
    void onResult(int code);
}
