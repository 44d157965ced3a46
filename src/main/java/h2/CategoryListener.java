/*
 * Takes no arguments, so it says that the category changed but not which one.
 */
package h2;

/**
 * Told each time the check moves on to the next category.
 */
public interface CategoryListener {
    void onCategoryChanged();
}
