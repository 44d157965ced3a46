/*
 * Callback from a category to whatever drives the run, telling it to continue with the next
 * category.
 */
package category;

/**
 * Told by a category when all its items are done, so the next category can run.
 */
public interface NextCheckListener {
    void moveToNextCategory();
}
