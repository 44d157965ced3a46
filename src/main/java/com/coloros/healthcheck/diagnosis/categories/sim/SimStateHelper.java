/*
 * Static queries for one SIM slot: the active subscription is looked up through
 * SubscriptionManager by slot index, and service is read from a ServiceState the caller already
 * has.
 */
package com.coloros.healthcheck.diagnosis.categories.sim;

import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

/**
 * What the SIM check asks the telephony services about one slot (needs READ_PHONE_STATE).
 */
public final class SimStateHelper {
    private SimStateHelper() {
    }

    /**
     * The slot's network gives normal service.
     */
    public static boolean hasService(Context context, int slotId, ServiceState serviceState) {
        // Only the given ServiceState decides; null, or any state but STATE_IN_SERVICE (out of
        // service, emergency only, power off), gives false.
        return serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE;
    }

    /**
     * A subscription is active on the slot.
     */
    public static boolean isSlotActive(Context context, int slotId) {
        return getSubscriptionInfo(context, slotId) != null;
    }

    /**
     * The id of the subscription active on the slot, or SubscriptionManager.INVALID_SUBSCRIPTION_ID.
     */
    public static int getSubId(Context context, int slotId) {
        SubscriptionInfo info = getSubscriptionInfo(context, slotId);
        return info == null ? SubscriptionManager.INVALID_SUBSCRIPTION_ID : info.getSubscriptionId();
    }

    public static boolean isUsable(int subId) {
        return SubscriptionManager.isUsableSubscriptionId(subId);
    }

    private static SubscriptionInfo getSubscriptionInfo(Context context, int slotId) {
        SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
        // Null when the SubscriptionManager is missing or no subscription is active on the slot,
        // which isSlotActive and getSubId both rely on.
        return manager == null ? null : manager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
    }
}
