/*
 * Turns raw key events from the system interceptor into one update per key press for the keypad
 * item. Keys the KeyDrawRecorder already has are dropped. A DOWN is remembered, and a matching UP
 * sends the key code to the check manager under the item's category key and "item_keypad".
 */
package com.coloros.healthcheck.diagnosis.categories.keypad;

import android.os.OplusKeyEventManager;
import android.view.KeyEvent;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import java.util.HashMap;

import o6.Logger;

import record.KeyDrawRecorder;

/**
 * Receives the keys the system key-event interceptor holds back for the keypad check (new
 * versions) and reports each press like the window interceptor of older versions does: a DOWN
 * followed by the UP of the same key posts its key code to the item's view, once per key.
 */
public class KeypadKeyEventObserver implements OplusKeyEventManager.OnKeyEventObserver {
    private static final String TAG = "KeypadKeyEventObserver";

    private final KeypadItem item;
    /**
     * Only the last DOWN is kept: DOWN 24, DOWN 25, UP 24 reports nothing, and the following UP 25
     * reports 25; -1 means no DOWN yet.
     */
    private int pressedKeyCode = -1;

    public KeypadKeyEventObserver(KeypadItem item) {
        this.item = item;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Checked before the DOWN/UP pairing, so a key already recorded neither replaces the
        // remembered DOWN nor reports again.
        if (KeyDrawRecorder.getInstance().hasDrawn(keyCode)) {
            return;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressedKeyCode = keyCode;
        } else if (event.getAction() == KeyEvent.ACTION_UP && pressedKeyCode == keyCode) {
            ManuCheckData data = new ManuCheckData();
            data.type = 1;
            data.extras = new HashMap<>();
            data.extras.put("key_code", keyCode);
            Logger.debug(TAG, "onKeyEvent: " + keyCode + " update");
            CheckCategoryManager.getInstance(HealthCheckApplication.getInstance())
                    .onCheckItemUpdate(item.getCategoryKey(), "item_keypad", data);
        }
    }
}
