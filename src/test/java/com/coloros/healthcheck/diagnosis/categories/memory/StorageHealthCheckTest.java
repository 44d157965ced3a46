/*
 * Runs the memory category against a storage health property set through Robolectric's
 * system-properties shadow, then checks the rows the run finished. A worn reading must give a
 * repairable result whose sheet offers a backup. A reading with many erase cycles must fail with
 * no repair attached. The after-hook clears the app's current activity, which the repair test sets
 * by building one.
 */
package com.coloros.healthcheck.diagnosis.categories.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;

import i2.RepairResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import p2.ResultStatHelper;

@RunWith(RobolectricTestRunner.class)
public class StorageHealthCheckTest {
    @After
    public void forgetTheScreen() {
        // The activity would stay the app's current one for the tests that follow.
        HealthCheckApplication.CurrentActivity.getInstance().setActivity(null);
    }

    @Test
    public void wornStorageIsRepairableWithBackup() throws Exception {
        TestCheck.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // 45 runtime bad blocks: worn, not failing.
        ShadowSystemProperties.override("persist.sys.storage.health_info",
                "badBlock_runtim=45;StorageSize=128GB;eraseXLCCntAvg=500;TBW=2048;readReclaim=10");

        // The property is overridden before the run starts, because the asserted row depends on
        // its value.
        CheckRun.start("cat_memory");

        assertEquals(List.of("item_memory_ram|Storage health|2|The storage shows wear. Back up your data."),
                CheckRun.finishedRows());
        // The cast is itself a check: a worn reading must produce a StorageHealthRepairResult, not
        // just any item result.
        StorageHealthRepairResult result = (StorageHealthRepairResult) CheckRun.manager().categories.get(0)
                .getItemResult("item_memory_ram");
        // The result screen is the current activity; the sheet opens over it.
        Robolectric.buildActivity(Activity.class).setup();
        // onRepair hands its codes to this consumer, and 0 is the single code expected once the
        // backup row is picked.
        ArrayList<Integer> codes = new ArrayList<>();
        result.onRepair(codes::add);
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is the sheet's first row, which the asserts below tie to starting the backup
        // screen.
        sheet.getListView().performItemClick(null, 0, 0);

        assertEquals("oppo.intent.action.BACKUP_MAIN", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(List.of(0), codes);
        // The same pick also counts one "backup" event under "storage_repair" in the stat helper.
        assertEquals(1, ResultStatHelper.getCount(app, "storage_repair", "backup"));
    }

    @Test
    public void manyEraseCyclesWithSomeBadBlocksFailWithoutRepair() throws Exception {
        TestCheck.setUp();
        // 11 runtime bad blocks with an average of 9000 erase cycles, and no size or TBW keys. The
        // test expects "Abnormal" here, not the wear warning that 45 bad blocks at 500 cycles
        // gave.
        ShadowSystemProperties.override("persist.sys.storage.health_info", "badBlock_runtim=11;eraseXLCCntAvg=9000");

        CheckRun.start("cat_memory");

        assertEquals(List.of("item_memory_ram|Storage health|2|Abnormal"), CheckRun.finishedRows());
        // A failing reading carries no repair, so the item result must not be a RepairResult.
        assertFalse(CheckRun.manager().categories.get(0).getItemResult("item_memory_ram") instanceof RepairResult);
    }
}
