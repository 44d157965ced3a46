/*
 * Helpers for the connectivity tests run each item as its own check run and let several runs
 * follow one another within a test. startRun and startRunOnScreen first call endLastRun, which
 * waits until every earlier run is finished, then start a new CheckService and count it in runs.
 * finishedRows waits for one finished event per counted run and returns all stored results, so its
 * list grows from run to run within a test. The dialog and row helpers idle the main looper in
 * steps of 20 ms or 1 s, so the items' delayed prompts and timeouts come due.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import p2.ResultStatHelper;

import util.ResultContract;

import z1.BluetoothStateStore;
import z1.LocationModeStore;

/**
 * The connectivity items, each run by CheckService as a single-item category (started by the test,
 * or by the check screen where the app must be in front); the device is Robolectric's Wi-Fi,
 * connectivity, location and Bluetooth shadows, and the system's broadcasts are sent by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckTest {
    /**
     * The vendor permission that setUp grants, so the app's receivers accept the broadcasts the
     * tests send.
     */
    private static final String COMPONENT_SAFE = "oppo.permission.OPPO_COMPONENT_SAFE";
    private Application app;
    private ServiceController<CheckService> service;
    /**
     * The number of services started in the current test; for example, after a second startRun it
     * is 2, and finishedRows waits for check_state rows ["2", "2"].
     */
    private int runs;

    @Before
    public void setUp() {
        // With frames paused, idleBriefly advances the clock in small steps instead of running
        // every frame.
        Screens.pauseFrames();
        app = RuntimeEnvironment.getApplication();
        // The system sends its broadcasts with the vendor permission the receivers ask for.
        shadowOf(app).grantPermissions(COMPONENT_SAFE);
        // -1 is the value each store is later compared against; for example, the Bluetooth bond
        // test expects -1 once the saved state has been put back.
        BluetoothStateStore.saveState(-1);
        LocationModeStore.saveLastMode(-1);
        LocationModeStore.saveBackupMode(-1);
    }

    /** The check threads of the runs end before the next test (some idle every looper they find). */
    @After
    public void tearDown() throws InterruptedException {
        // Finds every live thread named "check-task"; each join is capped at 5 s so a stuck thread
        // cannot hang the suite.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("check-task".equals(thread.getName())) {
                thread.join(5000);
            }
        }
    }

    /** Starts a check run of one category key, as the check screen would, once the last one ended. */
    private void startRun(String key) throws InterruptedException {
        Intent intent = new Intent();
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(key)));
        // Must come before startService, because finishedRows checks the service field, which
        // still holds the previous run's service at this point.
        endLastRun();
        startService(intent);
    }

    private void endLastRun() throws InterruptedException {
        // The next service instance starts cleared; the last one is left as the system leaves a
        // stopped service.
        if (service != null) {
            // Only the wait matters here; the returned rows are ignored.
            finishedRows();
        }
        TestCheck.setUp();
    }

    private void startService(Intent intent) {
        // Incremented before the service is built, so the next finishedRows counts this run.
        runs++;
        // The intent passed to buildService is the one delivered by startCommand, with start id 1.
        service = Robolectric.buildService(CheckService.class, intent).create().startCommand(0, 1);
    }

    /** Starts the check screen for one category key, and the run it asks for; the screen stays in front. */
    private ActivityController<CompleteCheckActivity> startRunOnScreen(String key) throws InterruptedException {
        Intent intent = new Intent(app, CompleteCheckActivity.class)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(key)));
        endLastRun();
        // Cleared so that getNextStartedService returns the start the check screen makes, not an
        // earlier one.
        shadowOf(app).clearStartedServices();
        ActivityController<CompleteCheckActivity> screen = Robolectric.buildActivity(CompleteCheckActivity.class, intent).setup();
        // Robolectric only records the screen's service start; the recorded intent is replayed
        // here into a new service instance.
        startService(shadowOf(app).getNextStartedService());
        return screen;
    }

    /** The result rows of the runs so far (item|type|text) once the last run has finished. */
    private List<String> finishedRows() throws InterruptedException {
        // Both must hold: each counted run has a finished event row, and the latest service has
        // stopped itself.
        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(Collections.nCopies(runs, "2"))
                && shadowOf(service.get()).isStoppedBySelf());
        // _id is read and then cut off at the first '|'; for example, "5|item_gps_switch|3|Normal"
        // becomes "item_gps_switch|3|Normal".
        return rows(ResultContract.CHECK_RESULT_URI, "_id", "item_key", "result_type", "result_text")
                .stream().map(row -> row.substring(row.indexOf('|') + 1)).toList();
    }

    private void grant(String permission) {
        // Only entries already listed in requestedPermissions get the GRANTED flag; a permission
        // that is not listed leaves the package unchanged.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (permission.equals(info.requestedPermissions[i])) {
                info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
            }
        }
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int locationMode() {
        // Returns -1 while the secure setting is unset.
        return Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, -1);
    }

    private void sendBluetoothState(int state) {
        // Only the broadcast is sent, and the shadow adapter's state is not changed; the tests
        // send it after they have seen the adapter reach that state.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    /** An activity of another package in front. */
    private ActivityController<Activity> inFront(String packageName) {
        // The component belongs to another package, so the check screen is no longer the activity
        // in front.
        Intent intent = new Intent().setComponent(new ComponentName(packageName, Activity.class.getName()));
        return Robolectric.buildActivity(Activity.class, intent).setup();
    }

    private AlertDialog shownDialog(int messageId) throws InterruptedException {
        // Each poll runs 20 ms of main-looper time and then requires that the latest dialog is
        // showing and its message matches the given string.
        waitFor(() -> {
            idleBriefly();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && app.getString(messageId).equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs what is due on the main looper (with the check screen's frames paused, a step of time). */
    private void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Presses a button of the dialog; its listener runs on the main looper. */
    private void press(AlertDialog dialog, int button) {
        // The click only posts the listener, so the brief idle afterwards is what runs it.
        dialog.getButton(button).performClick();
        idleBriefly();
    }

    /** Idles the main looper a second at a time until the runs so far have stored this many rows. */
    private void idleUntilRows(int count) throws InterruptedException {
        waitFor(() -> {
            // One second per poll, so a 15 s or 20 s timeout comes due after about that many
            // polls; the check is ">=" because rows from earlier runs in the test also count.
            idleFor(1);
            return rows(ResultContract.CHECK_RESULT_URI, "_id").size() >= count;
        });
    }

    @Test
    public void gpsSwitchTurnsLocationOffAndBackToTheUsersModeOrSkipsWithoutTheAppPlatform() throws Exception {
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        PackageInfo platform = new PackageInfo();
        platform.packageName = "com.oplus.appplatform";
        // The installed package is what lets the first run switch location; deleting it at the
        // second run brings up the platform prompt instead.
        shadowOf(app.getPackageManager()).installPackage(platform);
        // The user's mode, which the item is expected to restore after switching location off.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);

        startRun("item_gps_switch");
        // Off (the mode kept in location_mode_backup), then on again with the mode kept there:
        // each step is seen through MODE_CHANGED; the pass follows 3 s later.
        waitFor(() -> Settings.System.getInt(app.getContentResolver(), "location_mode_backup", -1)
                == Settings.Secure.LOCATION_MODE_SENSORS_ONLY && locationMode() == Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        idleUntilRows(1);
        assertEquals(List.of("item_gps_switch|3|Normal"), finishedRows());

        shadowOf(app.getPackageManager()).deletePackage("com.oplus.appplatform");
        startRun("item_gps_switch");
        // The positive button of the platform prompt skips the item, giving result type 4, "Not
        // checked".
        press(shownDialog(R.string.platform_dialog_message), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("item_gps_switch|3|Normal", "item_gps_switch|4|Not checked"), finishedRows());
    }

    @Test
    public void gpsConnectPassesOnAHeardSatelliteAndFailsWithoutAnyAfterItsPrompt() throws Exception {
        ShadowSystemProperties.override("ro.build.characteristics", "default");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // The user's mode, saved by the GPS switch check, comes back after the forced sensors-only.
        LocationModeStore.saveLastMode(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);

        startRun("item_gps_connect");
        waitFor(() -> locationMode() == Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        // A status with a single satellite, enough to count as a satellite heard.
        GnssStatus heard = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 31f, 40f, 120f, true, true, true, false, 0f, false, 0f)
                .build();
        waitFor(() -> {
            // Simulated again on every poll, so a listener that registers after the first call
            // still receives it.
            shadowOf(locationManager).simulateGnssStatus(heard);
            return !rows(ResultContract.CHECK_RESULT_URI, "item_key").isEmpty();
        });
        assertEquals(List.of("item_gps_connect|3|Normal"), finishedRows());
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, locationMode());

        startRun("item_gps_connect");
        // No satellite within 20 s: the prompt, and 5 s later the end.
        waitFor(() -> {
            idleFor(1);
            Dialog prompt = ShadowDialog.getLatestDialog();
            return prompt != null && prompt.isShowing() && app.getString(R.string.gps_connect_dialog_message)
                    .equals(((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        });
        // The 5 s after the prompt appears, after which the run ends.
        idleFor(5);
        // A timed-out search stores no result of its own; the run still finishes.
        assertEquals(List.of("item_gps_connect|3|Normal"), finishedRows());
        // The timeout is recorded only in the result statistics, once for this item.
        assertEquals(1, ResultStatHelper.getCount(app, "timeout", "item_gps_connect"));
    }

    @Test
    public void bluetoothSwitchFollowsTheAdapterOffAndOnAgainOrFailsWhenAStepNeverComes() throws Exception {
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // The adapter starts on, so the item switches it off and then back on.
        adapter.enable();

        startRun("item_bluetooth_switch");
        waitFor(() -> adapter.getState() == BluetoothAdapter.STATE_OFF);
        // Each broadcast is sent only after the shadow adapter has reached that state, and the
        // item moves to its next step on the broadcast.
        sendBluetoothState(BluetoothAdapter.STATE_OFF);
        waitFor(() -> adapter.getState() == BluetoothAdapter.STATE_ON);
        sendBluetoothState(BluetoothAdapter.STATE_ON);
        assertEquals(List.of("item_bluetooth_switch|3|Normal"), finishedRows());
        // The state the switch item saved, which the bond test later reads back.
        assertEquals(BluetoothAdapter.STATE_ON, BluetoothStateStore.getSavedState());

        // Starting off, the adapter is switched on, but no STATE_ON arrives within 15 s.
        adapter.disable();
        startRun("item_bluetooth_switch");
        // The test never sends STATE_ON, so each 1 s poll moves toward the 15 s limit, after which
        // the Abnormal row is written.
        idleUntilRows(2);
        assertEquals(BluetoothAdapter.STATE_ON, adapter.getState());
        assertEquals(List.of("item_bluetooth_switch|3|Normal", "item_bluetooth_switch|2|Abnormal"), finishedRows());
    }

    @Test
    public void wlanSwitchPassesWithWifiOnOrAfterTheUserSwitchesItOnInSettingsOrFailsOnRefusal() throws Exception {
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        // Wi-Fi already on, so the item passes without a prompt.
        wifiManager.setWifiEnabled(true);
        startRun("item_wlan_switch");
        idleUntilRows(1);

        // Off: the prompt opens Wi-Fi settings; Wi-Fi switched on there passes and brings the
        // check screen back.
        wifiManager.setWifiEnabled(false);
        startRun("item_wlan_switch");
        press(shownDialog(R.string.wlan_switch_dialog_message), AlertDialog.BUTTON_POSITIVE);
        // The positive button opens Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The settings activity is in front, so Wi-Fi being enabled has to start the check screen
        // again, as the assert below checks.
        ActivityController<Activity> settings = inFront("com.coloros.wirelesssettings");
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idleBriefly();
        assertEquals(CompleteCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Closes the settings activity so it is no longer in front for the next run.
        settings.pause().stop();

        startRun("item_wlan_switch");
        // Refusing the prompt gives "Not checked" and one "user_cancel" statistic.
        press(shownDialog(R.string.wlan_switch_dialog_message), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("item_wlan_switch|3|Normal", "item_wlan_switch|3|Normal", "item_wlan_switch|4|Not checked"),
                finishedRows());
        assertEquals(1, ResultStatHelper.getCount(app, "user_cancel", "item_wlan_switch"));
    }

    @Test
    public void wlanConnectPassesOnAWifiNetworkOrTimesOutAfterItsPrompt() throws Exception {
        ConnectivityManager connectivityManager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // An active, connected Wi-Fi network makes the item pass at once.
        shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
        startRun("item_wlan_connect");
        idleUntilRows(1);

        // Wi-Fi on but not connected, the app in front: the connect prompt, and after 15 s the
        // item ends as timed out (no result of its own) with a toast.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        // Started through the check screen because the prompt needs the app in front.
        ActivityController<CompleteCheckActivity> screen = startRunOnScreen("item_wlan_connect");
        shownDialog(R.string.wlan_connect_dialog_message);
        // The 15 s limit of the connect prompt.
        idleFor(15);
        assertEquals(List.of("item_wlan_connect|3|Normal"), finishedRows());
        assertEquals(app.getString(R.string.check_timeout_toast_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ResultStatHelper.getCount(app, "timeout", "item_wlan_connect"));
        screen.pause().stop();
    }

    @Test
    public void bluetoothBondPassesWithABondedDeviceOrAfterPairingFromItsPrompts() throws Exception {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // A bonded device is already present, so the first run passes without prompts.
        shadowOf(adapter).setBondedDevices(Set.of(device));
        startRun("item_bluetooth_bond");
        waitFor(() -> rows(ResultContract.CHECK_RESULT_URI, "_id").size() == 1);

        // Off and nothing paired: switch on from the first prompt, pair from the second; the
        // Bluetooth state the switch check saved is put back at the end.
        shadowOf(adapter).setBondedDevices(Set.of());
        adapter.disable();
        // The saved OFF state is why the adapter ends switched off and the store ends back at -1.
        BluetoothStateStore.saveState(BluetoothAdapter.STATE_OFF);
        ActivityController<CompleteCheckActivity> screen = startRunOnScreen("item_bluetooth_bond");
        // The first prompt's positive button turns the adapter on directly, as the following
        // assert shows.
        press(shownDialog(R.string.bluetooth_switch_dialog_message), AlertDialog.BUTTON_POSITIVE);
        assertTrue(adapter.isEnabled());
        sendBluetoothState(BluetoothAdapter.STATE_ON);
        shownDialog(R.string.bluetooth_bond_dialog_message);
        // The bond state is set before the broadcast is sent, so the receiver finds the device
        // bonded.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idleBriefly();
        assertEquals(List.of("item_bluetooth_bond|3|Normal", "item_bluetooth_bond|3|Normal"), finishedRows());
        assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
        assertEquals(-1, BluetoothStateStore.getSavedState());
        // Closes the screen so it is not left in front for the next test.
        screen.pause().stop();
    }
}
