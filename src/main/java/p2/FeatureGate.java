/*
 * Reads the storage_health switch from the feature switches that RomConfigHelper has applied.
 * INSTANCE is the only object, and isEnabled$default fills in the default the way a caller that
 * leaves out the argument would.
 */
package p2;

import android.content.Context;

/**
 * The switch of the storage-health feature (boot notification and storage health intake) in the
 * applied feature config (RomConfigHelper). Called like a Kotlin object with a default argument:
 * {@code FeatureGate.INSTANCE.isEnabled(ctx, true)} or
 * {@code FeatureGate.isEnabled$default(FeatureGate.INSTANCE, ctx, false, 2, null)}.
 */
public final class FeatureGate {
    public static final FeatureGate INSTANCE = new FeatureGate();

    public static final String FEATURE_STORAGE_HEALTH = "storage_health";

    private FeatureGate() {
    }

    /**
     * defaultValue answers while the applied config does not name the feature.
     */
    public boolean isEnabled(Context context, boolean defaultValue) {
        return RomConfigHelper.isFeatureEnabled(context, FEATURE_STORAGE_HEALTH, defaultValue);
    }

    /**
     * Bit 2 of mask set means defaultValue was left out and is false.
     */
    public static boolean isEnabled$default(FeatureGate gate, Context context, boolean defaultValue, int mask, Object marker) {
        // Example: mask 2 forces false even when true was passed, mask 0 keeps the passed value,
        // and the other bits have no effect.
        if ((mask & 2) != 0) {
            defaultValue = false;
        }
        return gate.isEnabled(context, defaultValue);
    }
}
