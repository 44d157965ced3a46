// Stand-in for the vendor platform's com.oplus.app.OplusAppInfo: the app an app switch went to or
// came from (packageName null when it is not known).
package com.oplus.app;

public class OplusAppInfo {
    public String packageName;

    public OplusAppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "OplusAppInfo{" + packageName + "}";
    }
}
