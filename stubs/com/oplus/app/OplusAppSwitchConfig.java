// Stand-in for the vendor platform's com.oplus.app.OplusAppSwitchConfig: the packages an app-switch
// observer wants to hear about, by config type.
package com.oplus.app;

import java.util.ArrayList;
import java.util.List;

public class OplusAppSwitchConfig {
    private final List<String> packages = new ArrayList<>();

    public void addAppConfig(int type, List<String> apps) {
        packages.addAll(apps);
    }

    boolean contains(String packageName) {
        return packages.contains(packageName);
    }
}
