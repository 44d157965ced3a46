/*
 * Supplies check categories that run without a user, so the manager, the service and the provider
 * can be tested end to end. setUp clears the activity stack and three singletons, mounts
 * HealthCheckProvider under ResultContract.AUTHORITY, and registers three category keys with
 * CategoryFactory. Each key builds a CommonCheckCategory of CodeItems. waitFor lets a test poll
 * while the check thread works, and rows reads the event and result tables back as plain strings.
 * Each test calls setUp first so that it starts from these reset objects.
 */
package com.coloros.healthcheck.diagnosis.checkmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkcategory.CommonCheckCategory;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.coloros.healthcheck.diagnosis.provider.HealthCheckProvider;

import category.CategoryFactory;

import check.BackgroundTaskManager;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import p2.CheckLabel;

import util.ResultContract;

/**
 * Test-only categories and items that need no user, registered in the factory, and helpers to
 * wait for the check thread and read the two tables.
 */
public final class TestCheck {
    /** Items: passes (0), then fails (3). */
    public static final String CAT_PASS_FAIL = "cat_test_pass_fail";
    /** Item: reports 5, which gives "not checked". */
    public static final String CAT_OTHER = "cat_test_other";
    /** Items: passes, then waits for a user who never comes. */
    public static final String CAT_WAITING = "cat_test_waiting";

    private TestCheck() {
    }

    /** Fresh singletons, the provider, the test categories, and no pages left by earlier tests. */
    public static void setUp() {
        // Pages left by an earlier test are dropped and no activity is current, so the screens
        // opened in this test are the only ones tracked.
        HealthCheckApplication.ActivityStack.activities.clear();
        HealthCheckApplication.CurrentActivity.getInstance().setActivity(null);
        // Nulling the static instances means later getInstance calls in the test do not see
        // objects built by an earlier test.
        CheckCategoryManager.sInstance = null;
        CategoryFactory.sInstance = null;
        BackgroundTaskManager.sInstance = null;
        // Mounts a fresh provider under the app's authority, so resolver queries in rows() and
        // writes made during a run reach the same provider.
        Robolectric.setupContentProvider(HealthCheckProvider.class, ResultContract.AUTHORITY);
        // CAT_PASS_FAIL and CAT_OTHER share parent_test, which CheckCategoryManagerTest counts as
        // one parent. Each factory call builds new items.
        CategoryFactory.register(CAT_PASS_FAIL, "parent_test", R.string.app_name,
                (context, key) -> category(context, key, new CodeItem(context, "item_pass", 0),
                        new CodeItem(context, "item_fail", 3)));
        CategoryFactory.register(CAT_OTHER, "parent_test", 0,
                (context, key) -> category(context, key, new CodeItem(context, "item_other", 5)));
        CategoryFactory.register(CAT_WAITING, "parent_wait", 0,
                (context, key) -> category(context, key, new CodeItem(context, "item_first", 0),
                        new WaitingItem(context)));
    }

    /**
     * Adds the items to one CommonCheckCategory in the order they are given.
     */
    private static CommonCheckCategory category(Context context, String key, AutoCheckItem... items) {
        CommonCheckCategory category = new CommonCheckCategory(context, key);
        for (AutoCheckItem item : items) {
            category.addCheckItem(item);
        }
        return category;
    }

    /** Runs the main looper until the condition holds (the check itself runs on its own thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, so at least about 5 s, before it fails.
        // The main looper is idled before each check so that callbacks posted to it are handled
        // before the condition is read.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Rows of a table as "col1|col2|...", ordered by the first column. */
    public static List<String> rows(android.net.Uri uri, String... columns) {
        // Sorting by the first column gives a fixed order to compare against. For example, asking
        // for item_key and result_type yields "item_first|3". A null column value comes out as the
        // text "null" through StringBuilder.append.
        ArrayList<String> rows = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, columns, null, null, columns[0])) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    row.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** Reports its code as soon as it starts. */
    public static class CodeItem extends AutoCheckItem {
        private final String key;
        private final int code;

        public CodeItem(Context context, String key, int code) {
            super(context);
            this.key = key;
            this.code = code;
        }

        @Override
        public void startCheck(CheckCallback callback) {
            callback.onResult(code);
        }

        @Override
        public CheckResult getResult(int code) {
            // Code 0 maps to a positive result labelled notice_detecting, and 3 to a negative
            // result labelled app_name. Any other code, such as 5, gives a DefaultResult, which
            // CheckServiceTest reads back as "Not checked".
            if (code == 0) {
                return new PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.notice_detecting).build());
            } else if (code == 3) {
                return new NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.app_name).build());
            }
            return new DefaultResult(mContext);
        }

        @Override
        public String getItemKey() {
            return key;
        }

        @Override
        public CheckLabel getLabel() {
            // The title is app_name with the key as its argument. CheckServiceTest stores it as
            // "Health Check" for every item.
            return new CheckLabel.Builder(mContext, R.string.app_name).setArgument(key).build();
        }
    }

    /** Never reports by itself; counts its pauses, resumes and stops. */
    public static class WaitingItem extends CodeItem {
        /**
         * Plain counters that the tests read through waitFor to see how often the manager called
         * each method.
         */
        public int paused;
        public int resumed;
        public int stopped;

        public WaitingItem(Context context) {
            // The code -1 is never reported, because startCheck is overridden to do nothing.
            super(context, "item_waiting", -1);
        }

        @Override
        public void startCheck(CheckCallback callback) {
        }

        @Override
        public void pauseCheck() {
            paused++;
        }

        @Override
        public void resumeCheck() {
            resumed++;
        }

        @Override
        public void stopCheck() {
            stopped++;
        }
    }
}
