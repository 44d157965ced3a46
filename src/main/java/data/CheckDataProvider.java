/*
 * Lets the check screen fetch the data of a category by its index.
 */
package data;

import com.coloros.healthcheck.diagnosis.view.check.CheckCategoryInfo;

/**
 * Gives the check screen what to show of a category of the run, by its index
 * (CheckCategoryManager.getCheckData).
 */
public interface CheckDataProvider {
    CheckCategoryInfo getCheckData(int index);
}
