/*
 * Robolectric tests of AcAccountSdkInitProvider's call() interface. SAVE, LOAD and CLEAR_CACHE go
 * through a ContentResolver with the preferences file name as the argument and the key and value
 * in an extras Bundle. Results come back under EXTRA_RESULT. The tests check a save-load-clear
 * round trip, that SAVE without a value reports false and stores nothing, and that creating the
 * provider registers AcAccountOperateReceiver for the logout action behind a permission.
 */
package com.platform.usercenter.account.ams.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.platform.usercenter.account.ams.broadcast.AcAccountOperateReceiver;
import com.platform.usercenter.common.constants.AcConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The plain framework Application replaces the app's own, so a receiver found in the third test
 * can only come from the provider's creation in setUp, not from app startup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcAccountSdkInitProviderTest {
    private static final String AUTHORITY = "com.coloros.healthcheck.AcAccountSdkInitProvider";
    /**
     * The URI has no path: the method string passed to call() alone selects the operation, and
     * AUTHORITY must match the one given to setupContentProvider.
     */
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(AcAccountSdkInitProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * A null value omits EXTRA_SP_VALUE entirely rather than storing a null string; the tests send
     * LOAD and CLEAR_CACHE this way, and SAVE this way to test the missing value.
     */
    private static Bundle extras(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(AcAccountSdkInitProvider.EXTRA_SP_KEY, key);
        if (value != null) {
            extras.putString(AcAccountSdkInitProvider.EXTRA_SP_VALUE, value);
        }
        return extras;
    }

    @Test
    public void loadAfterSaveReturnsTheValueAndClearCacheRemovesIt() {
        Bundle saved = resolver.call(URI, "SAVE", "account_prefs", extras("token_state", "signed_out"));
        assertTrue(saved.getBoolean(AcAccountSdkInitProvider.EXTRA_RESULT));

        Bundle loaded = resolver.call(URI, "LOAD", "account_prefs", extras("token_state", null));
        assertEquals("signed_out", loaded.getString(AcAccountSdkInitProvider.EXTRA_RESULT));

        Bundle cleared = resolver.call(URI, "CLEAR_CACHE", "account_prefs", extras("token_state", null));
        assertTrue(cleared.getBoolean(AcAccountSdkInitProvider.EXTRA_RESULT));
        // After CLEAR_CACHE, LOAD gives null instead of a Bundle, the same result the second test
        // gets for a key that was never saved.
        assertNull(resolver.call(URI, "LOAD", "account_prefs", extras("token_state", null)));
    }

    @Test
    public void saveWithoutAValueFailsAndLeavesTheFileAlone() {
        Bundle saved = resolver.call(URI, "SAVE", "account_prefs", extras("token_state", null));
        assertFalse(saved.getBoolean(AcAccountSdkInitProvider.EXTRA_RESULT));
        assertNull(resolver.call(URI, "LOAD", "account_prefs", extras("token_state", null)));
    }

    @Test
    public void creatingTheProviderRegistersTheLogoutReceiver() {
        boolean found = false;
        // Scans every receiver registered on the application; found ends true only if the last
        // AcAccountOperateReceiver seen has both the logout action and the COMPONENT_SAFE
        // permission, because each match overwrites it.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof AcAccountOperateReceiver) {
                found = wrapper.getIntentFilter().hasAction(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT)
                        && "com.usercenter.permission.COMPONENT_SAFE".equals(wrapper.broadcastPermission);
            }
        }
        assertTrue(found);
    }
}
