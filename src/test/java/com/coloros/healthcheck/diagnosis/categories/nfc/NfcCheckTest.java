package com.coloros.healthcheck.diagnosis.categories.nfc;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;

import customview.CheckCustomView;

import g2.CheckItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    @Test
    public void aTagReadThroughTheScreenPassesTheItem() throws Exception {
        NfcAdapter adapter = nfc(true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        CheckRun.start("cat_nfc");
        // The running item sends tags to the screen.
        waitFor(() -> shadowOf(adapter).getEnabledActivity() == screen);
        CheckCategoryManager manager = CheckRun.manager();
        CheckItem item = manager.getCurrentCheckItem();
        // The screen shows the item's view and hands it the item's updates.
        CheckCustomView view = (CheckCustomView) Class.forName(item.getViewClassName())
                .getConstructor(Context.class).newInstance(screen);
        ArrayList<Object> read = new ArrayList<>();
        manager.addCheckListener((categoryKey, itemKey, data) -> {
            if (data.extras != null) {
                read.add(data.extras);
            }
            view.update(data);
        });
        // A tag, as the screen's onNewIntent hands it on.
        manager.dispatchIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals(List.of(Map.of(NfcCheckItem.RESULT_KEY, NfcCheckItem.RESULT_CODE)), read);
        view.mPositiveView.performClick();

        assertEquals(List.of("item_nfc|NFC|3|Normal"), CheckRun.finishedRows());
        // The ended item lets the tags go (on the main thread).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen, shadowOf(adapter).getDisabledActivity());
    }

    @Test
    public void declinedNfcSwitchLeavesTheItemNotChecked() throws Exception {
        nfc(false);
        Robolectric.buildActivity(Activity.class).setup();

        CheckRun.start("cat_nfc");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(List.of("item_nfc|NFC|4|Not checked"), CheckRun.finishedRows());
        assertEquals(1, ResultStatHelper.getCount(RuntimeEnvironment.getApplication(), "user_cancel", "item_nfc"));
    }
}
