/*
 * Drives the NFC category under Robolectric's NFC shadows. One test plays a tag reaching the check
 * screen and the user confirming it. The other declines the switch-on prompt while NFC is off. The
 * nfc helper builds the device (feature flag, hardware flag and the default adapter's enabled
 * state) and calls TestCheck.setUp itself, so each test starts with it before any screen or run.
 * The after-hook clears the current activity, which both tests leave set.
 */
package com.coloros.healthcheck.diagnosis.categories.nfc;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import customview.CheckCustomView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import p2.ResultStatHelper;

@RunWith(RobolectricTestRunner.class)
public class NfcCheckTest {
    @After
    public void forgetTheScreen() {
        // The activity would stay the app's current one for the tests that follow.
        HealthCheckApplication.CurrentActivity.getInstance().setActivity(null);
    }

    /** A device with NFC, switched on or off. */
    private static NfcAdapter nfc(boolean enabled) {
        TestCheck.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Both the package feature and the shadow's hardware flag are set, so the device reports
        // NFC to the package manager and to the adapter lookup.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        // The enabled state decides the path: on lets the item run at once, off makes the run ask
        // the user first.
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    @Test
    public void aTagDeliveredToTheCheckScreenIsShownAndPassesTheItem() throws Exception {
        NfcAdapter adapter = nfc(true);
        CompleteCheckActivity screen = CheckRun.screen("cat_nfc");
        // The running item sends tags to the screen.
        Screens.waitFor(() -> shadowOf(adapter).getEnabledActivity() == screen);
        // The view is taken only once foreground dispatch points at this screen, so the tag sent
        // below has a receiver.
        CheckCustomView view = CheckRun.shownView(screen);
        ImageView card = view.findViewById(R.id.card_nfc);
        // The card's first drawable is kept; a different drawable object is the sign that the tag
        // was shown.
        Drawable blank = card.getDrawable();

        // A tag, as the system hands it to the screen on top.
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        // The test waits instead of asserting at once, because the card changes only after the
        // intent has been passed on.
        Screens.waitFor(() -> card.getDrawable() != blank);
        // The positive button is the user's confirmation, after which the row reads status 3 with
        // "Normal".
        view.mPositiveView.performClick();

        assertEquals(List.of("item_nfc|NFC|3|Normal"), CheckRun.finishedRows());
        // The ended item lets the tags go (on the main thread).
        Screens.waitFor(() -> shadowOf(adapter).getDisabledActivity() == screen);
    }

    @Test
    public void declinedNfcSwitchLeavesTheItemNotChecked() throws Exception {
        // The adapter is present but switched off, so the run asks the user to turn it on.
        nfc(false);
        // The built activity becomes the current one, over which the run's prompt opens.
        Robolectric.buildActivity(Activity.class).setup();

        CheckRun.start("cat_nfc");
        // The prompt opens from the run some time after start returns, hence the wait before
        // taking it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Declining ends the item with status 4, "Not checked", and counts one user_cancel event
        // for item_nfc.
        assertEquals(List.of("item_nfc|NFC|4|Not checked"), CheckRun.finishedRows());
        assertEquals(1, ResultStatHelper.getCount(RuntimeEnvironment.getApplication(), "user_cancel", "item_nfc"));
    }
}
