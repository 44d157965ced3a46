/*
 * Builds the SIM category: onInit adds one SimCheckItem and hands it this category as its
 * ResultFiller. When fillResult is called with a SimSlotRegistry, buildSignalItems turns each
 * active slot into read-only DisplayCheckItem entries, which are appended to the category. The
 * same pass writes the active slots' signal levels, in slot order, into the supplied result map
 * under "sim_signal" as a comma-separated list.
 */
package com.coloros.healthcheck.diagnosis.categories.sim;

import android.content.Context;
import android.text.TextUtils;

import category.CheckCategory;

import com.coloros.healthcheck.R;

import g2.CheckItem;

import i2.PositiveResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import p2.CheckLabel;

public class SimCheckCategory extends CheckCategory implements SimCheckItem.ResultFiller {
    public SimCheckCategory(Context context, String key) {
        super(context, key);
    }

    @Override
    public void onInit(Context context) {
        addCheckItem(new SimCheckItem(context, this));
    }

    @Override
    public void fillResult(SimSlotRegistry registry, HashMap<String, String> result) {
        // A null registry, or one with no slots, adds no items and leaves the result map
        // untouched.
        if (registry == null) {
            return;
        }
        List<SimSlotRegistry.SimSlot> slots = registry.getSlots();
        if (slots == null || slots.isEmpty()) {
            return;
        }
        ArrayList<CheckItem> items = buildSignalItems(slots, result);
        if (items != null && !items.isEmpty()) {
            for (CheckItem item : items) {
                addCheckItem(item);
            }
        }
    }

    /**
     * Single-slot and multi-slot devices differ only in ids and subtitles. One slot uses the base
     * ids with an empty subtitle, while several slots use indexedItemId with the 1-based slot
     * number as subtitle. Inactive slots add nothing.
     */
    public final ArrayList<CheckItem> buildSignalItems(List<SimSlotRegistry.SimSlot> slots, HashMap<String, String> result) {
        ArrayList<CheckItem> list = new ArrayList<>();
        int size = slots.size();
        StringBuilder signals = new StringBuilder();
        if (size == 1) {
            SimSlotRegistry.SimSlot slot = slots.get(0);
            if (slot.isActive()) {
                // A slot with signal gets two items, the yes answer and its strength level. A slot
                // without signal gets only the no answer and contributes 0 to the signal list.
                if (slot.hasSignal()) {
                    signals.append(slot.getSignalLevel());
                    list.add(new DisplayCheckItem(this.mContext, "item_sim_has_signal", R.string.sim_has_signal_title, "", new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.sim_has_signal_result_yes).build())));
                    CheckLabel.Builder levelBuilder = new CheckLabel.Builder(this.mContext, R.array.sim_signal_strength_levels);
                    // The level picks an entry of the strength-level string array through
                    // toSignalLevel, so the array index is one below the level.
                    levelBuilder.index(toSignalLevel(slot.getSignalLevel()));
                    list.add(new DisplayCheckItem(this.mContext, "item_sim_signal_level", R.string.sim_signal_strength, "", new PositiveResult().setLabel(levelBuilder.build())));
                } else {
                    signals.append(0);
                    list.add(new DisplayCheckItem(this.mContext, "item_sim_has_signal", R.string.sim_has_signal_title, "", new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.sim_has_signal_result_no).build())));
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                SimSlotRegistry.SimSlot slot = slots.get(i);
                if (slot.isActive()) {
                    if (slot.hasSignal()) {
                        signals.append(slot.getSignalLevel());
                        // Each multi-slot entry is followed by a comma that is trimmed after the
                        // loop. Example: slot 1 at level 3 and slot 2 with no signal give "3,0,",
                        // stored as "3,0", with ids item_sim_has_signal, item_sim_signal_level and
                        // item_sim2_has_signal.
                        signals.append(",");
                        list.add(new DisplayCheckItem(this.mContext, indexedItemId("item_sim_has_signal", i), R.string.sim_has_signal_title, String.valueOf(i + 1), new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.sim_has_signal_result_yes).build())));
                        CheckLabel.Builder levelBuilder = new CheckLabel.Builder(this.mContext, R.array.sim_signal_strength_levels);
                        levelBuilder.index(toSignalLevel(slot.getSignalLevel()));
                        list.add(new DisplayCheckItem(this.mContext, indexedItemId("item_sim_signal_level", i), R.string.sim_signal_strength, String.valueOf(i + 1), new PositiveResult().setLabel(levelBuilder.build())));
                    } else {
                        signals.append(0);
                        signals.append(",");
                        list.add(new DisplayCheckItem(this.mContext, indexedItemId("item_sim_has_signal", i), R.string.sim_has_signal_title, String.valueOf(i + 1), new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.sim_has_signal_result_no).build())));
                    }
                }
            }
        }
        // If every slot is inactive, the builder stays empty and "sim_signal" is not written.
        if (signals.length() > 0) {
            String signal = signals.toString();
            if (signal.endsWith(",")) {
                signal = signal.substring(0, signal.length() - 1);
            }
            if (!TextUtils.isEmpty(signal)) {
                result.put("sim_signal", signal);
            }
        }
        return list;
    }

    public final int toSignalLevel(int signalLevel) {
        // Example: level 3 maps to index 2 and level 1 to index 0, and 0 or any negative level is
        // clamped to 0.
        return Math.max(signalLevel - 1, 0);
    }

    // The first slot keeps the base id, later slots get their number after "item_sim"
    public final String indexedItemId(String baseId, int index) {
        if (index <= 0) {
            return baseId;
        }
        // Negative indexes also keep the base id. Example: index 2 turns item_sim_signal_level
        // into item_sim3_signal_level; replaceFirst reads "item_sim" as a regular expression, but
        // it has no metacharacters, so it matches literally.
        return baseId.replaceFirst("item_sim", "item_sim" + (index + 1));
    }
}
