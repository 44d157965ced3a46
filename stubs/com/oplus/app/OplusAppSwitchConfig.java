// Stand-in for the vendor platform's app-switch filter (com.oplus.app.OplusAppSwitchConfig): which
// packages (type 2) an observer wants switches of.
package com.oplus.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OplusAppSwitchConfig {
    final HashMap<Integer, List<String>> appConfigs = new HashMap<>();

    public void addAppConfig(int type, List<String> packages) {
        appConfigs.computeIfAbsent(type, k -> new ArrayList<>()).addAll(packages);
    }
}
