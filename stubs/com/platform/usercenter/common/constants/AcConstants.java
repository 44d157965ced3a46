// Stand-in for the account SDK's constants (com.platform.usercenter, sign-in service). The SDK
// keeps its provider logout action encoded; this stand-in decodes nothing and answers with an
// action name of its own for this app.
package com.platform.usercenter.common.constants;

public final class AcConstants {
    /** Stand-in logout action of this app; not the SDK's action. */
    public static final String ACTION_USERCENTER_ACCOUNT_LOGOUT = "com.coloros.healthcheck.stub.ACCOUNT_LOGOUT";
    /** Stand-in provider logout action of this app; not the SDK's hidden action. */
    public static final String STUB_PROVIDER_ACCOUNT_LOGOUT = "com.coloros.healthcheck.stub.PROVIDER_ACCOUNT_LOGOUT";

    private AcConstants() {
    }

    public static String getProviderUsercenterAccountLogoutXor8() {
        return STUB_PROVIDER_ACCOUNT_LOGOUT;
    }
}
