package com.coloros.healthcheck.diagnosis.categories;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;

import android.content.Intent;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.service.CheckService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import util.ResultContract;

/**
 * A check run of real categories through CheckService, as the check screen starts it.
 */
public final class CheckRun {
    private CheckRun() {
    }

    public static void start(String... categoryKeys) {
        Intent intent = new Intent();
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(Arrays.asList(categoryKeys)));
        Robolectric.buildService(CheckService.class).create().get().onStartCommand(intent, 0, 1);
    }

    public static CheckCategoryManager manager() {
        return CheckCategoryManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for the run to finish; its item rows as "item_key|item_title|result_type|result_text". */
    public static List<String> finishedRows() throws InterruptedException {
        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        return rows(ResultContract.CHECK_RESULT_URI, "_id", "item_key", "item_title", "result_type", "result_text")
                .stream().map(row -> row.substring(row.indexOf('|') + 1)).collect(java.util.stream.Collectors.toList());
    }
}
