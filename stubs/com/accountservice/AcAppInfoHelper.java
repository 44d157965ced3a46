// Stand-in for the account SDK's app-info helper (com.accountservice, sign-in service): reports a
// fixed version of its own for the SDK's trace records.
package com.accountservice;

public final class AcAppInfoHelper {
    /** The version this stand-in reports; not read from any installed app. */
    public static final String STUB_APP_VERSION = "healthcheck-stub-1.0";

    private AcAppInfoHelper() {
    }

    public static String getAppVersion() {
        return STUB_APP_VERSION;
    }
}
