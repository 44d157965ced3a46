/*
 * Tests HealthCheckProvider through the content resolver. An event row is written through one
 * ResultContract URI, then read and deleted through others. The detect_recorder path serves rows
 * that Room wrote into roomHealthCheck.db. Unknown paths and writes the database rejects are
 * answered with null or -1. setUp mounts a fresh provider under ResultContract.AUTHORITY for each
 * test.
 */
package com.coloros.healthcheck.diagnosis.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.net.Uri;

import androidx.room.Room;

import com.coloros.healthcheck.diagnosis.bean.AppDatabase;
import com.coloros.healthcheck.diagnosis.bean.DetectResultInfo;
import com.coloros.healthcheck.diagnosis.bean.DetectTypeBean;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckProviderTest {
    /**
     * Not a ResultContract constant, so the path is spelled out. Insert and delete through it
     * answer -1 in the tests below.
     */
    private static final Uri DETECT_RECORDER = Uri.parse("content://com.coloros.healthcheck.diagnosis/detect_recorder");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(HealthCheckProvider.class, ResultContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void checkEventIsInsertedReadBackAndDeleted() {
        ContentValues values = new ContentValues();
        values.put("check_time", 1000L);
        values.put("check_state", 2);
        values.put("mark_cat_keys", "audio;battery");
        // The returned URI ends with the new row's id, which serves as the check_id in the
        // selections below.
        Uri row = resolver.insert(ResultContract.CHECK_EVENT_URI, values);
        String checkId = row.getLastPathSegment();

        // The row inserted through CHECK_EVENT_URI is read back through EVENT_URI and deleted
        // through HISTORY_URI, with one row affected. CONTENT_URI then returns no rows.
        try (Cursor cursor = resolver.query(ResultContract.EVENT_URI, new String[]{"check_time", "mark_cat_keys"},
                "check_id = ?", new String[]{checkId}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1000L, cursor.getLong(0));
            assertEquals("audio;battery", cursor.getString(1));
        }
        assertEquals(1, resolver.delete(ResultContract.HISTORY_URI, "check_id = ?", new String[]{checkId}));
        try (Cursor cursor = resolver.query(ResultContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void detectRecorderReadsTheRowsRoomStored() {
        // Room writes to roomHealthCheck.db, and the counts below show that detect_recorder reads
        // those same rows. Main-thread queries are allowed because the test runs on that thread.
        AppDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                "roomHealthCheck.db").allowMainThreadQueries().build();
        DetectTypeBean bean = new DetectTypeBean();
        bean.setItemName("speaker");
        bean.setDigResult("1");
        // Two results with storage times 100 and 300 share one bean. detectTypeBeanList comes back
        // as JSON text, so the test looks for the itemName key in it.
        for (long time : new long[]{100L, 300L}) {
            DetectResultInfo info = new DetectResultInfo();
            info.setStorageTime(time);
            info.setResultType("20");
            info.setDetectTypeBeanList(Collections.singletonList(bean));
            database.detectTypeDao().insert(info);
        }
        database.close();

        try (Cursor cursor = resolver.query(DETECT_RECORDER, new String[]{"storageTime", "detectTypeBeanList"},
                null, null, "storageTime desc")) {
            // Sorting by storageTime desc puts the row with 300 first.
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(300L, cursor.getLong(0));
            assertTrue(cursor.getString(1), cursor.getString(1).contains("\"itemName\":\"speaker\""));
        }
        // All columns, and the rows a selection picks, both from the one database the provider keeps.
        try (Cursor all = resolver.query(DETECT_RECORDER, null, null, null, null);
             Cursor picked = resolver.query(DETECT_RECORDER, new String[]{"storageTime"}, "storageTime = ?",
                     new String[]{"100"}, null)) {
            assertEquals(2, all.getCount());
            assertEquals(1, picked.getCount());
            assertSame(((SQLiteCursor) all).getDatabase(), ((SQLiteCursor) picked).getDatabase());
        }
    }

    @Test
    public void unknownPathAnswersNullAndMinusOne() {
        Uri unknown = Uri.parse("content://com.coloros.healthcheck.diagnosis/no_such_table");
        // A query on an unknown path returns null and an update returns -1. On detect_recorder,
        // insert gives a URI ending in "-1" and delete returns -1.
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals("-1", resolver.insert(DETECT_RECORDER, new ContentValues()).getLastPathSegment());
        assertEquals(-1, resolver.update(unknown, new ContentValues(), null, null));
        assertEquals(-1, resolver.delete(DETECT_RECORDER, null, null));
    }

    @Test
    public void failedWriteAnswersMinusOne() {
        // A column the tables lack makes insert, update and delete fail. Each answers -1 instead
        // of throwing, and the failed insert leaves the result table empty.
        ContentValues bad = new ContentValues();
        bad.put("no_such_column", 1);
        assertEquals("-1", resolver.insert(ResultContract.CHECK_RESULT_URI, bad).getLastPathSegment());
        assertEquals(-1, resolver.update(ResultContract.RESULT_URI, bad, null, null));
        assertEquals(-1, resolver.delete(ResultContract.CHECK_EVENT_URI, "no_such_column = 1", null));
        try (Cursor cursor = resolver.query(ResultContract.CHECK_RESULT_URI, null, null, null, null)) {
            assertFalse(cursor.moveToFirst());
        }
    }
}
