// Stand-in for the vendor platform's app info (com.oplus.app.OplusAppInfo) that app-switch
// observers receive: the package of the app.
package com.oplus.app;

public class OplusAppInfo {
    public String packageName;

    @Override
    public String toString() {
        return "OplusAppInfo{" + packageName + "}";
    }
}
