/*
 * Checks the update category when a new-version value sits in global settings and an updater
 * activity answers the updater's action. The run must end with a warning row whose result is a
 * RepairResult labelled "Update". Repairing must launch that activity and report code 0.
 */
package com.coloros.healthcheck.diagnosis.categories.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;

import i2.RepairResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OTACheckTest {
    @Test
    public void anUpdateNeededOffersTheUpdaterAsRepair() throws Exception {
        TestCheck.setUp();
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName updater = new ComponentName("com.oplus.ota", "com.oplus.ota.UpdateActivity");
        // The activity and its intent filter are both registered, so the package manager can
        // resolve the action the repair starts.
        packages.addActivityIfNotPresent(updater);
        packages.addIntentFilterForActivity(updater, new IntentFilter("com.oplus.ota.MAIN"));
        // A non-empty new-version setting is what makes the run report an available update.
        Settings.Global.putString(app.getContentResolver(), "oplus_ota_new_version", "V2.0");

        CheckRun.start("cat_ota");

        assertEquals(List.of("key_ota|System update|2|A system update is available"), CheckRun.finishedRows());
        RepairResult result = (RepairResult) CheckRun.manager().categories.get(0).getItemResult("key_ota");
        // The label is built with the app as context; only its text is checked.
        assertEquals("Update", result.createRepairLabel(app).getText());
        ArrayList<Integer> codes = new ArrayList<>();
        result.onRepair(codes::add);
        // The started intent is explicit to the updater package and carries the result screen's
        // title id under navigate_title_id.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oplus.ota.MAIN", started.getAction());
        assertEquals("com.oplus.ota", started.getPackage());
        assertEquals(R.string.title_activity_result, started.getIntExtra("navigate_title_id", 0));
        // Code 0 is reported once the intent has been started.
        assertEquals(List.of(0), codes);
    }
}
