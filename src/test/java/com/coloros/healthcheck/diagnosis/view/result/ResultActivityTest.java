/*
 * Feeds a fixed diagnosis to the new result screen and follows it all the way. The entries are
 * merged by item name and sorted into four tabs. The result is saved once to the Room database and
 * listed in the new history screen, whose row reopens the saved record.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.room.Room;

import com.coloros.healthcheck.diagnosis.bean.AppDatabase;
import com.coloros.healthcheck.diagnosis.bean.DetectResultBean;
import com.coloros.healthcheck.diagnosis.bean.DetectResultInfo;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    // Two entries of "speaker" (merged into one normal item), a failure with a repair, a failure
    // whose first repair is an optimization, an item that could not be detected, and "wlan" found
    // abnormal before a normal entry (merged into one abnormal item).
    private static final String DIAGNOSIS = "{\"diag_data\":["
            + "{\"item_name\":\"speaker\",\"item_no\":\"1\",\"diag_result\":\"0\"},"
            + "{\"item_name\":\"speaker\",\"item_no\":\"2\",\"diag_result\":\"0\"},"
            + "{\"item_name\":\"battery\",\"item_no\":\"3\",\"diag_result\":\"1\",\"errors\":[{\"repair_info\":"
            + "[{\"repair_type\":2,\"repair_des\":\"Replace the battery\"}]}]},"
            + "{\"item_name\":\"storage\",\"item_no\":\"4\",\"diag_result\":\"1\",\"errors\":[{\"repair_info\":"
            + "[{\"repair_type\":1,\"repair_des\":\"Free up space\",\"action_label\":\"Clean up\"}]}]},"
            + "{\"item_name\":\"camera\",\"item_no\":\"5\",\"diag_result\":\"2\"},"
            + "{\"item_name\":\"wlan\",\"item_no\":\"6\",\"diag_result\":\"4\"},"
            + "{\"item_name\":\"wlan\",\"item_no\":\"7\",\"diag_result\":\"0\"}]}";

    /**
     * The tab strip's children are text views in tab order: abnormal, optimize, not detected,
     * normal.
     */
    private static String tab(ResultActivity activity, int index) {
        return ((TextView) activity.tabLayout.getChildAt(index)).getText().toString();
    }

    @Test
    public void diagnosisIsSortedIntoTabsStoredOnceAndListedInTheNewHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result_detect", new Gson().fromJson(DIAGNOSIS, DetectResultBean.class));
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        ResultActivity activity = controller.get();

        // Seven entries become five items. Battery and the merged wlan are abnormal. Storage goes
        // to optimize because its first repair has type 1. Camera is not detected, and the two
        // speaker entries form the only normal item.
        assertEquals("Abnormal(2)", tab(activity, 0));
        assertEquals("Optimize(1)", tab(activity, 1));
        assertEquals("Not detected(1)", tab(activity, 2));
        assertEquals("Normal(1)", tab(activity, 3));
        // The merged speaker item keeps both of its item numbers.
        assertEquals(2, activity.normalList.get(0).getItemNo().size());
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The screen is closed before the database is read, and exactly one record must still
        // exist afterwards.
        controller.pause().stop().destroy();

        // A second connection to the same database file reads what the screen saved; main-thread
        // queries are allowed only for this read.
        AppDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                "roomHealthCheck.db").allowMainThreadQueries().build();
        List<DetectResultInfo> stored = database.detectTypeDao().getAll();
        assertEquals(1, stored.size());
        // The record carries result type 0 and all five merged items.
        assertEquals("0", stored.get(0).getResultType());
        assertEquals(5, stored.get(0).getDetectTypeBeanList().size());

        ResultListNewActivity list = Robolectric.buildActivity(ResultListNewActivity.class).setup().get();
        // The history loads in the background, so that work has to finish before the adapter is
        // read.
        Background.finish();
        assertEquals(1, list.mAdapter.getCount());
        list.mResultList.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), opened.getComponent().getClassName());
        // Opening from history passes init_data_type 1 and the stored record, which is matched
        // here by its storage time.
        assertEquals(1, opened.getIntExtra("init_data_type", -1));
        assertEquals(stored.get(0).getStorageTime(),
                ((DetectResultInfo) opened.getSerializableExtra("result_history")).getStorageTime());
    }
}
