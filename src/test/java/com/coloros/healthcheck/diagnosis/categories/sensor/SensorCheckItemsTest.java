/*
 * Sensor events are pushed by the test to every listener of Robolectric's sensor manager.
 * startCheck starts the service for one key and waits until an item is current and a listener has
 * registered, so no event is sent too early. storedResult polls the result provider until the
 * item's row is written and reads it back. The light test instead runs its item from the check
 * screen. The proximity test builds the item's own custom view and feeds it the manager's updates.
 * Teardown waits for the check thread to end before the next test.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;

import customview.CheckCustomView;

import d2.CheckFlags;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import util.ResultContract;

/**
 * Each sensor check in a check run through CheckService, on Robolectric's sensor manager fed with
 * events by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorCheckItemsTest {
    private Application app;
    /**
     * Shadow of the app's sensor manager; sensors are added to it and events are sent through it.
     */
    private ShadowSensorManager sensors;
    /**
     * The sensor of the current test; send builds every event for it.
     */
    private Sensor sensor;
    /** Held: the service's handler holds it weakly, and a collected service drops its start. */
    private CheckService service;

    @Before
    public void setUp() {
        TestCheck.setUp();
        CheckFlags.setActive(true);
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf(app.getSystemService(SensorManager.class));
    }

    /** Lets the run end before the next test, so its check thread does not outlive this test. */
    @After
    public void tearDown() throws Exception {
        Screens.waitFor(() -> CheckRun.manager().checkTask.getLooper() == null);
    }

    /** Adds the sensor (and its feature), runs the category and waits until its item is checking. */
    private void startCheck(int sensorType, String feature, String categoryKey) throws Exception {
        sensor = ShadowSensor.newInstance(sensorType);
        sensors.addSensor(sensor);
        // The gyroscope and proximity tests pass null and set no feature.
        if (feature != null) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        Intent intent = new Intent();
        // The service reads the keys to run from mark_cat_keys, given here as a one-key list with
        // mark_cat_flag set to 1.
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(categoryKey)));
        // The service is only created; onStartCommand is called directly with start id 1 instead
        // of through a started lifecycle.
        service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        // Both conditions are needed, because an item can be current before it has registered its
        // sensor listener.
        waitFor(() -> manager.getCurrentCheckItem() != null && !sensors.getListeners().isEmpty());
    }

    private void send(float... values) {
        // Every registered listener gets the event, with the values in the sensor's axis order.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    /** Lets the 500 ms the accelerometer and gyroscope checks ignore pass. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> storedResult() throws Exception {
        // The row is written from the run's thread, so the provider is polled until the item has
        // one.
        waitFor(() -> !rows(ResultContract.CHECK_RESULT_URI, "item_key").isEmpty());
        return rows(ResultContract.CHECK_RESULT_URI, "item_key", "item_title", "result_type", "result_text");
    }

    /** The current item's custom view as the check screen builds it, fed the item's updates. */
    private CheckCustomView customView() throws Exception {
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        // Built by reflection from the view class name the item reports, with the app as context.
        CheckCustomView view = (CheckCustomView) Class.forName(manager.getCurrentCheckItem().getViewClassName())
                .getConstructor(Context.class).newInstance(app);
        // Every manager update is passed to the view, whatever category or item it comes from.
        manager.addCheckListener((categoryKey, itemKey, data) -> view.update(data));
        return view;
    }

    private void pressStartInThePrompt() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's work before the first event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accelerometerPassesWhenThePhoneLiesFlatAfterThePrompt() throws Exception {
        startCheck(Sensor.TYPE_ACCELEROMETER, PackageManager.FEATURE_SENSOR_ACCELEROMETER, "item_sensor_gsensor");
        pressStartInThePrompt();
        // The first reading falls in the ignored 500 ms; the second, flat with z near 9.8, comes
        // after settle and leads to the asserted pass.
        send(0.2f, -0.3f, 9.8f);
        settle();
        send(0.1f, -0.2f, 9.7f);

        assertEquals(List.of("item_sensor_gsensor|Accelerometer|3|Normal"), storedResult());
    }

    @Test
    public void accelerometerFailsWhenThePhoneIsTilted() throws Exception {
        startCheck(Sensor.TYPE_ACCELEROMETER, PackageManager.FEATURE_SENSOR_ACCELEROMETER, "item_sensor_gsensor");
        pressStartInThePrompt();
        // Tilted by about 30°: x 4.9 and z 8.5 still add up to a length of about 9.8, yet the test
        // expects a fail.
        send(4.9f, 0f, 8.5f);
        settle();
        send(4.9f, 0f, 8.5f);

        assertEquals(List.of("item_sensor_gsensor|Accelerometer|2|Abnormal"), storedResult());
    }

    @Test
    public void gyroscopePassesWhenThePhoneStaysStill() throws Exception {
        // No feature flag and no prompt; the gyroscope item takes events as soon as its listener
        // is registered.
        startCheck(Sensor.TYPE_GYROSCOPE, null, "item_sensor_gyroscopesensor");
        send(0.01f, -0.02f, 0.01f);
        settle();
        // Only the reading after settle counts. Rates of 0.3, -0.6 and 0.05 are still expected to
        // pass as still.
        send(0.3f, -0.6f, 0.05f);

        assertEquals(List.of("item_sensor_gyroscopesensor|Gyroscope|3|Normal"), storedResult());
    }

    @Test
    public void compassPassesAfterThreeChangedReadings() throws Exception {
        startCheck(Sensor.TYPE_MAGNETIC_FIELD, PackageManager.FEATURE_SENSOR_COMPASS, "item_sensor_msensor");
        // Five readings: the first two repeat, then x, y and z change one at a time, giving the
        // three changed readings the test counts.
        send(20f, 5f, -40f);
        send(20f, 5f, -40f);
        send(21f, 5f, -40f);
        send(21f, 6f, -40f);
        send(21f, 6f, -41f);

        assertEquals(List.of("item_sensor_msensor|Compass|3|Normal"), storedResult());
    }

    @Test
    public void lightShowsEachReadingLiveInTheCheckScreenAndTheUserConfirmsTheChange() throws Exception {
        // The sensor is added here rather than through startCheck, because this item runs from its
        // check screen, not the service.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors.addSensor(sensor);
        CheckCustomView view = CheckRun.shownView(CheckRun.screen("item_sensor_lightsensor"));
        TextView value = view.findViewById(R.id.check_status_value);
        Screens.waitFor(() -> !sensors.getListeners().isEmpty());

        send(120.7f);
        // 120.7 is shown as 120, so the value is cut to a whole number, not rounded up.
        Screens.waitFor(() -> "120".contentEquals(value.getText()));
        send(3f);
        Screens.waitFor(() -> "3".contentEquals(value.getText()));
        // The user confirms the change, which stores status 3.
        view.mPositiveView.performClick();

        assertEquals(List.of("item_sensor_lightsensor|Ambient light sensor|3|Normal"), storedResult());
    }

    @Test
    public void proximityShowsNearAndFarLiveAndTheUserConfirmsTheChange() throws Exception {
        startCheck(Sensor.TYPE_PROXIMITY, null, "item_sensor_proximitysensor");
        // Built after startCheck, so the current item whose view class is read is the proximity
        // one.
        CheckCustomView view = customView();
        View idle = view.findViewById(R.id.check_status_idle);
        View near = view.findViewById(R.id.check_status_change);

        // A reading of 0 is near: the idle view hides and the change view shows; 5 below brings
        // them back.
        send(0f);
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(idle.getVisibility(), near.getVisibility()));
        send(5f);
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(idle.getVisibility(), near.getVisibility()));
        view.mPositiveView.performClick();

        assertEquals(List.of("item_sensor_proximitysensor|Proximity sensor|3|Normal"), storedResult());
    }
}
