/*
 * Runs the SIM category on Robolectric's telephony shadows with two slots. A card is a ready slot
 * plus a telephony manager of its own for a subscription id, and activate lists the subscriptions
 * by slot. Each test waits until the item has a listener on every card, then pushes service state
 * and signal strength into those shadows and checks the finished rows. The permission tests empty
 * the app's requested permissions in its package info, so that READ_PHONE_STATE is refused or has
 * to be asked for. Teardown removes the permission requester, so no request carries into the next
 * test.
 */
package com.coloros.healthcheck.diagnosis.categories.sim;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.SignalStrengthBuilder;

import p2.PermissionRequestManager;

@RunWith(RobolectricTestRunner.class)
public class SimCheckTest {
    private Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
        phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Two slots, so a second card has a place to go.
        phone.setPhoneCount(2);
    }

    @After
    public void tearDown() {
        PermissionRequestManager.getInstance().removeRequester();
    }

    /** A card in the slot, with a subscription whose telephony manager is returned. */
    private TelephonyManager insert(int slot, int subId) {
        phone.setSimState(slot, TelephonyManager.SIM_STATE_READY);
        // Each card gets its own manager, whose shadow carries that card's service state, signal
        // and listener.
        TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
        phone.setTelephonyManagerForSubscriptionId(subId, sim);
        return sim;
    }

    private static ServiceState inService() {
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        return state;
    }

    private void activate(int... subIds) {
        SubscriptionInfo[] infos = new SubscriptionInfo[subIds.length];
        for (int slot = 0; slot < subIds.length; slot++) {
            // The array index is the slot: the first id goes to slot 0, the second to slot 1.
            infos[slot] = SubscriptionInfoBuilder.newBuilder().setId(subIds[slot]).setSimSlotIndex(slot).buildSubscriptionInfo();
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(infos);
    }

    /** The item registers its listeners on its worker thread 50 ms (clock time) after it starts. */
    private static void waitForListeners(TelephonyManager... sims) throws InterruptedException {
        waitFor(() -> {
            // Each poll moves the system clock by 50 ms, because the item's registration waits on
            // clock time that does not pass here by itself.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return Arrays.stream(sims).allMatch(sim -> shadowOf(sim).getListener() != null);
        });
    }

    @Test
    public void twoSlotsGiveTheirSignalItems() throws Exception {
        TelephonyManager sim1 = insert(0, 1);
        TelephonyManager sim2 = insert(1, 2);
        activate(1, 2);
        shadowOf(sim1).setServiceState(inService());
        shadowOf(sim2).setServiceState(inService());

        CheckRun.start("cat_sim");
        waitForListeners(sim1, sim2);
        // An LTE RSRP of -90 gives slot 1 "Has signal" and "Good". Slot 2's empty strength gives
        // "No signal" and no level row at all.
        SignalStrength good = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build();
        shadowOf(sim1).setSignalStrength(good);
        shadowOf(sim2).setSignalStrength(new SignalStrength());

        assertEquals(List.of(
                        "item_sim_insertion|SIM card insertion|3|SIM cards inserted: 2",
                        "item_sim_has_signal|Network signal1|3|Has signal",
                        "item_sim_signal_level|Signal strength1|3|Good",
                        "item_sim2_has_signal|Network signal2|3|No signal"),
                CheckRun.finishedRows());
    }

    @Test
    public void grantedAtTheScreensPromptTheSlotIsReportedOnceBothItsAnswersCame() throws Exception {
        TelephonyManager sim = insert(0, 1);
        activate(1);
        shadowOf(sim).setServiceState(inService());
        // The app's requested permissions are emptied so it holds none, and the old list is kept
        // to restore.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] requested = info.requestedPermissions;
        info.requestedPermissions = new String[0];

        CompleteCheckActivity screen = CheckRun.screen("cat_sim");
        Screens.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        // The list is restored only after the screen has asked, so the grant handed back below
        // holds.
        info.requestedPermissions = requested;
        // The grant goes back to the screen under request code 101, as the answer to its
        // READ_PHONE_STATE request.
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The service state comes as the listener registers; the signal comes a while later.
        waitForListeners(sim);
        // The 500 ms sleep makes the signal arrive well after the service state, so the slot is
        // reported only once both have come.
        Thread.sleep(500);
        shadowOf(sim).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());

        assertEquals(List.of(
                        "item_sim_insertion|SIM card insertion|3|SIM cards inserted: 1",
                        "item_sim_has_signal|Network signal1|3|Has signal",
                        "item_sim_signal_level|Signal strength1|3|Good"),
                CheckRun.finishedRows());
    }

    @Test
    public void aSlotThatNeverAnswersEndsTheWaitWithTheCountedCards() throws Exception {
        // This card is never given a service state or a signal.
        TelephonyManager sim = insert(0, 1);
        activate(1);

        CheckRun.start("cat_sim");
        waitForListeners(sim);
        // Sleeping the item's full WAIT_SECONDS lets its wait run out, so the insertion row is the
        // only one left.
        Thread.sleep(SimCheckItem.WAIT_SECONDS * 1000);

        assertEquals(List.of("item_sim_insertion|SIM card insertion|3|SIM cards inserted: 1"),
                CheckRun.finishedRows());
    }

    @Test
    public void refusedPermissionSkipsTheItemWithoutSlots() throws Exception {
        insert(0, 1);
        activate(1);
        // The app holds no permission.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];

        // No check screen asks the user, so the request is refused at once.
        CheckRun.start("cat_sim");

        // The card is ready and active, but without the permission none is counted, so the row
        // reads 0.
        assertEquals(List.of("item_sim_insertion|SIM card insertion|3|SIM cards inserted: 0"),
                CheckRun.finishedRows());
    }
}
