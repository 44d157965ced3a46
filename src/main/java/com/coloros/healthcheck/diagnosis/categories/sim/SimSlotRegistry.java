/*
 * Holds one SimSlot per slot in the order they are added. Each SimSlot starts with no card,
 * subscription id -1, no service and level 0, and is filled through its setters. hasSignal and
 * isActive combine the stored values, and clear() empties the list for the next run.
 */
package com.coloros.healthcheck.diagnosis.categories.sim;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIM slots of one SIM check run, in slot order, with what the check learned about each.
 */
public class SimSlotRegistry {
    private final List<SimSlot> slots = new ArrayList<>();

    public List<SimSlot> getSlots() {
        // The live list, not a copy: changes made through it change the registry.
        return slots;
    }

    public void addSlot(SimSlot slot) {
        slots.add(slot);
    }

    public void clear() {
        slots.clear();
    }

    /**
     * One modem slot: whether a card is in it, its subscription, whether it has service and the
     * signal level (0 to 4) it reported.
     */
    public static class SimSlot {
        private final int slotId;
        private boolean inserted;
        /**
         * -1 until setSubId is called.
         */
        private int subId = -1;
        private boolean hasService;
        private int signalLevel;

        public SimSlot(int slotId) {
            this.slotId = slotId;
        }

        public int getSlotId() {
            return slotId;
        }

        public boolean isInserted() {
            return inserted;
        }

        public void setInserted(boolean inserted) {
            this.inserted = inserted;
        }

        public void setSubId(int subId) {
            this.subId = subId;
        }

        public void setHasService(boolean hasService) {
            this.hasService = hasService;
        }

        public int getSignalLevel() {
            return signalLevel;
        }

        public void setSignalLevel(int signalLevel) {
            this.signalLevel = signalLevel;
        }

        /**
         * Level 1 (poor) and above.
         */
        public boolean hasSignal() {
            // Level 0, the starting value, counts as no signal; level 3 counts as signal.
            return signalLevel >= 1;
        }

        /**
         * A card is in the slot and its network gives service.
         */
        public boolean isActive() {
            // Service alone is not enough: a slot marked with service but not inserted is not
            // active.
            return inserted && hasService;
        }

        @Override
        public String toString() {
            return "SimSlot{slot=" + slotId + ", inserted=" + inserted + ", subId=" + subId
                    + ", service=" + hasService + ", level=" + signalLevel + "}";
        }
    }
}
