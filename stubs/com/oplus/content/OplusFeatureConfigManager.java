// Stand-in for the vendor platform's feature-config service (com.oplus.content.OplusFeatureConfigManager),
// which answers whether the device declares a vendor feature. This stand-in is a device without the
// vendor's feature list: it declares none.
package com.oplus.content;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String feature) {
        return false;
    }
}
