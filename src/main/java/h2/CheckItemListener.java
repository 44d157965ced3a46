/*
 * CheckItem.setStatus calls it on every status change, with ManuCheckData.status set and an item
 * key that may be null.
 */
package h2;

import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

/**
 * Receives the updates an item posts for its custom view: the category key, the item key and
 * the data.
 */
public interface CheckItemListener {
    void onCheckItemUpdate(String categoryKey, String itemKey, ManuCheckData data);
}
