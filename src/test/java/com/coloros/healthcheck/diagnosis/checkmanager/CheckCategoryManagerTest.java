/*
 * Exercises CheckCategoryManager directly against the categories that TestCheck registers. The
 * tests cover how initCheckData and addCategory drop repeated keys and count parents, how stop,
 * skip, pause and resume change checkStatus only in the right states, and how joinCategoryKeys
 * round-trips through ListParser. setUp resets the singletons before calling getInstance, so each
 * test works with a new manager and an empty provider. The run happens on the manager's own
 * thread, which is why the test polls with waitFor.
 */
package com.coloros.healthcheck.diagnosis.checkmanager;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_OTHER;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_PASS_FAIL;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_WAITING;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.coloros.healthcheck.diagnosis.checkcategory.CommonCheckCategory;

import category.CheckCategory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p2.ListParser;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class CheckCategoryManagerTest {
    private CheckCategoryManager manager;

    @Before
    public void setUp() {
        TestCheck.setUp();
        // The manager is taken after TestCheck.setUp has cleared the stored instance.
        manager = CheckCategoryManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoriesAreKeptOncePerKeyAndTheFirstOneWins() {
        // CAT_PASS_FAIL appears twice and CAT_OTHER is added again below. A count of 3 shows that
        // both repeats are dropped, and assertSame shows that the first instance is the one kept.
        manager.initCheckData(List.of(CAT_PASS_FAIL, CAT_WAITING, CAT_PASS_FAIL, CAT_OTHER));
        CheckCategory first = manager.categories.get(0);
        manager.addCategory(new CommonCheckCategory(RuntimeEnvironment.getApplication(), CAT_OTHER));

        assertEquals(3, manager.getCategoryCount());
        assertSame(first, manager.getCheckCategory(CAT_PASS_FAIL));
        // Parents in first-seen order: parent_test (twice), then parent_wait.
        assertEquals(2, manager.getParentCount());
        assertEquals(2, manager.getCheckData(1).parentIndex);
        assertEquals(1, manager.getCheckData(2).parentIndex);
    }

    @Test
    public void stopSkipAndPauseActOnlyInTheirStates() throws Exception {
        // With no run started, all three calls must do nothing: checkStatus stays 0 and the run is
        // not marked finished.
        manager.stopCheck();
        manager.skipCheck();
        manager.pauseCheck();
        assertEquals(0, manager.checkStatus);
        assertFalse(manager.checkFinished);

        manager.initCheckData(List.of(CAT_WAITING));
        // A run begins with initCheckData, onInitFinished and startCheck in this order. item_first
        // reports at once, so the current item soon becomes the WaitingItem.
        manager.onInitFinished();
        manager.startCheck();
        waitFor(() -> manager.getCurrentCheckItem() instanceof TestCheck.WaitingItem);
        TestCheck.WaitingItem waiting = (TestCheck.WaitingItem) manager.getCurrentCheckItem();

        // The second pause is ignored, and so is a skip while paused. The item therefore sees
        // exactly one pause, and checkStatus reads 6.
        manager.pauseCheck();
        manager.pauseCheck();
        manager.skipCheck();
        waitFor(() -> waiting.paused == 1);
        assertEquals(6, manager.checkStatus);
        // The second resume is ignored too. One resume reaches the item, checkStatus returns to 2,
        // and nothing has stopped the item yet.
        manager.resumeCheckFromPause();
        manager.resumeCheckFromPause();
        waitFor(() -> waiting.resumed == 1);
        assertEquals(2, manager.checkStatus);
        assertEquals(0, waiting.stopped);

        // A skip ends the waiting item as not checked; the run then finishes.
        manager.skipCheck();
        // Event state 2 marks the finished run. item_first is stored with result_type 3 and the
        // skipped item_waiting with 4.
        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        assertEquals(List.of("item_first|3", "item_waiting|4"),
                rows(ResultContract.CHECK_RESULT_URI, "item_key", "result_type"));
        assertEquals(1, waiting.stopped);
        // A stop after the run has finished must leave the event row as it was.
        manager.stopCheck();
        assertEquals(List.of("2"), rows(ResultContract.CHECK_EVENT_URI, "check_state"));
    }

    @Test
    public void joinedCategoryKeysParseBackToTheSameKeys() {
        ArrayList<CheckCategory> categories = new ArrayList<>();
        // An empty list must join to text that ListParser reads as no keys. One key joins bare,
        // and several join with semicolons between them.
        assertEquals(List.of(), ListParser.parseKeys(manager.joinCategoryKeys(categories)));
        categories.add(new CommonCheckCategory(RuntimeEnvironment.getApplication(), "cat_a"));
        assertEquals("cat_a", manager.joinCategoryKeys(categories));
        categories.add(new CommonCheckCategory(RuntimeEnvironment.getApplication(), "cat_b"));
        categories.add(new CommonCheckCategory(RuntimeEnvironment.getApplication(), "cat_c"));
        assertEquals("cat_a;cat_b;cat_c", manager.joinCategoryKeys(categories));
        assertEquals(List.of("cat_a", "cat_b", "cat_c"), ListParser.parseKeys(manager.joinCategoryKeys(categories)));
    }
}
