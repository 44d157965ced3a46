/*
 * Tests the path for ROM updates. RusProvider is mounted at the authority of
 * R.string.rus_config_uri and answers with config XML whose version the test sets. Each
 * ROM_UPDATE_CONFIG_SUCCESS broadcast that lists RomConfigHelper.CONFIG_NAME makes the app read
 * that XML. The test checks that the local config head moves only to a newer version, and that the
 * storage_health switch then gates FeatureGate and the STORAGE_HEALTH_INFO intake.
 * deliverRusUpdate waits on BackgroundExecutor so that reading and applying are done before the
 * asserts.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p2.BackgroundExecutor;
import p2.FeatureGate;
import p2.RomConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class RomUpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The ROM update service's provider, answering with the config text of the test. */
    public static class RusProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric builds sees the value each delivery
         * sets. It is read again on every query.
         */
        static String xml;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"xml"});
            // Only a first selection argument equal to CONFIG_NAME gets the row. Any other name
            // gets an empty cursor that still has the xml column.
            if (RomConfigHelper.CONFIG_NAME.equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{xml});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void deliverRusUpdate(int version) throws InterruptedException {
        // Every delivery switches storage_health off, and only the version differs between calls,
        // so the outcome shows whether the XML was applied.
        RusProvider.xml = "<sys_healthcheck_feature_config><version>" + version
                + "</version><feature name=\"storage_health\" enabled=\"false\"/></sys_healthcheck_feature_config>";
        Intent intent = new Intent("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS");
        // Another config name comes first in the list, so the receiver has to find CONFIG_NAME in
        // the list rather than take the first entry.
        intent.putStringArrayListExtra("ROM_UPDATE_CONFIG_LIST",
                new ArrayList<>(Arrays.asList("sys_other_config", RomConfigHelper.CONFIG_NAME)));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void onlyANewerRusConfigIsAppliedAndItsSwitchGatesTheStorageHealthIntake() throws InterruptedException {
        Robolectric.setupContentProvider(RusProvider.class, Uri.parse(app.getString(com.coloros.healthcheck.R.string.rus_config_uri)).getAuthority());
        // The shipped config (version 1) is applied at start, with the storage-health feature on.
        deliverRusUpdate(1);
        // Version 1 is not newer than the local version 1, so it is ignored and the gate stays on
        // even though the XML says false.
        assertEquals(1, RomConfigHelper.getConfigHead(app, RomConfigHelper.SOURCE_LOCAL).version);
        assertTrue(FeatureGate.INSTANCE.isEnabled(app, false));

        // Version 2 is newer, so it becomes the local config and its enabled="false" turns the
        // gate off.
        deliverRusUpdate(2);
        assertEquals(2, RomConfigHelper.getConfigHead(app, RomConfigHelper.SOURCE_LOCAL).version);
        assertFalse(FeatureGate.INSTANCE.isEnabled(app, true));

        // With the gate off, this broadcast with value 12 posts nothing, while
        // StorageHealthInfoReceiverTest expects a notice for 12 with the gate on.
        Intent info = new Intent("oplus.intent.action.STORAGE_HEALTH_INFO");
        info.putExtra("RTBB", "12");
        app.sendBroadcast(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
