/*
 * Runs the battery category in a real CheckService run and steers it with ACTION_BATTERY_CHANGED
 * broadcasts. The plug-type item passes when a charger is seen, and a charging-status item is then
 * added. Without a charger the item prompts and times out after 15 seconds of check time, and
 * paused time does not count. Results come from the result provider as
 * "item_key|item_title|result_type|result_text" rows once the run's event row reaches check_state
 * "2".
 */
package com.coloros.healthcheck.diagnosis.categories.battery;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;

import g2.CheckItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class BatteryCheckTest {
    /** Held: the service's handler holds it weakly, and a collected service drops its start. */
    private CheckService service;
    private Application app;
    private CheckCategoryManager manager;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
        manager = CheckCategoryManager.getInstance(app);
    }

    /**
     * An EXTRA_PLUGGED of 0 means running on battery; the other values name the charger kind, such
     * as AC or USB.
     */
    private static Intent battery(int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    private void startBatteryCheck() {
        Intent intent = new Intent();
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of("cat_battery")));
        // Built without an intent and started by hand with flags 0 and start id 1.
        service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
    }

    private List<String> results() {
        return rows(ResultContract.CHECK_RESULT_URI, "item_key", "item_title", "result_type", "result_text");
    }

    private void waitForFinishedRun() throws InterruptedException {
        // A finished run leaves a single event row with check_state "2".
        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
    }

    @Test
    public void chargerPassesThePlugItemAndAddsThePassedChargingStatusItem() throws Exception {
        // Sent sticky before the run starts, so the item's receiver gets the charging state as
        // soon as it registers.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));

        startBatteryCheck();

        waitForFinishedRun();
        // Both items pass with type 3; the charging-status item is there only because a charger
        // was found.
        assertEquals(List.of("item_battery_electric_current|Charging status|3|Charging",
                        "item_battery_plug_type|Charger|3|Charging with an AC charger"), results());
    }

    @Test
    public void withoutChargerThePlugItemPromptsOnceAndTimesOutAfter15SecondsOfUnpausedTime() throws Exception {
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        startBatteryCheck();
        // The item's prompt is the first dialog of the run and appears once no charger is seen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        BatteryPlugTypeCheckItem item = (BatteryPlugTypeCheckItem) manager.getCurrentCheckItem();
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // 6 s of the wait pass before the pause.
        main.idleFor(Duration.ofSeconds(6));
        manager.pauseCheck();
        // Pausing removes message 2 from the item's handler; the 60 s that follow pass while
        // paused.
        waitFor(() -> !item.handler.hasMessages(2));
        main.idleFor(Duration.ofSeconds(60));
        manager.resumeCheckFromPause();
        // Resuming posts message 2 to the handler again.
        waitFor(() -> item.handler.hasMessages(2));
        // 6 s before the pause and 8 s after it: still waiting; one more second ends the wait.
        main.idleFor(Duration.ofSeconds(8));
        // 6 + 8 = 14 s of unpaused time is under 15 s, so the item is still checking; the 60
        // paused seconds never counted.
        assertEquals(CheckItem.STATUS_CHECKING, item.mStatus);
        main.idleFor(Duration.ofSeconds(1));

        waitForFinishedRun();
        // Not checked, and no charging-status item was added.
        assertEquals(List.of("item_battery_plug_type|Charger|4|Not checked"), results());
        // The timeout shows its toast.
        assertEquals(app.getString(R.string.check_timeout_toast_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isShowing());
        // The latest dialog is still the first prompt, so no second prompt was shown.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unpluggingEndsTheChargingStatusItemWithAToast() throws Exception {
        startBatteryCheck();
        // No sticky broadcast was sent, so the test waits for the item's receiver before sending:
        // a plain broadcast reaches only receivers already registered.
        waitFor(() -> manager.getCurrentCheckItem() instanceof BatteryPlugTypeCheckItem
                && ((BatteryPlugTypeCheckItem) manager.getCurrentCheckItem()).receiverRegistered);
        // Charging over USB passes the plug item, and the run moves on to the charging-status
        // item.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        // That item's receiver must be registered before the unplug is sent, or the plain
        // broadcast would be missed.
        waitFor(() -> manager.getCurrentCheckItem() instanceof BatteryCurrentCheckItem
                && ((BatteryCurrentCheckItem) manager.getCurrentCheckItem()).receiverRegistered);

        // Discharging with plugged 0 ends the charging-status item.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0));

        waitForFinishedRun();
        // The status item stores no result without a charging status.
        assertEquals(List.of("item_battery_plug_type|Charger|3|Charging over USB"), results());
        // The unplug shows its own toast.
        assertEquals(app.getString(R.string.cable_unplugged_toast_tip), ShadowToast.getTextOfLatestToast());
    }
}
