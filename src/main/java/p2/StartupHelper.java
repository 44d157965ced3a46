/*
 * Reads the shipped config text and compares its version with the stored one. Only when the
 * shipped version is higher is it applied through RomConfigHelper.applyConfigXml, which fills the
 * caller's lists; otherwise the lists are left as they are.
 */
package p2;

import android.app.Application;

import com.coloros.healthcheck.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import o6.Logger;

/**
 * Local feature-config set-up at start: the config the app ships with (raw
 * sys_healthcheck_feature_config) is applied when it is newer than the applied one, as on the
 * first start. A newer config from the ROM update service stays. The names of the features the
 * applied config turns on and off are added to enabled and disabled.
 */
public final class StartupHelper {
    private static final String TAG = "StartupHelper";

    private StartupHelper() {
    }

    public static void init(Application application, ArrayList<String> enabled, ArrayList<String> disabled) {
        String xml;
        try (InputStream in = application.getResources().openRawResource(R.raw.sys_healthcheck_feature_config)) {
            // The whole raw resource is decoded as UTF-8, and try-with-resources closes the
            // stream.
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, "cannot read the shipped feature config", e);
            // An unreadable resource is only logged; the applied config and the lists stay
            // untouched.
            return;
        }
        int shipped = RomConfigHelper.readHead(xml).version;
        int applied = RomConfigHelper.getConfigHead(application, RomConfigHelper.SOURCE_LOCAL).version;
        // Examples: on the first start the applied version is -1, so shipped version 2 is applied.
        // After a RUS config of version 3, shipped version 2 is not applied, and equal versions
        // also keep the applied config.
        if (shipped > applied) {
            RomConfigHelper.applyConfigXml(application, xml, enabled, disabled);
        } else {
            Logger.info(TAG, "keeping applied feature config version " + applied);
        }
    }
}
