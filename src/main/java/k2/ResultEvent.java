/*
 * An immutable pair of final fields, so one instance can be posted to several subscribers and read
 * by each without copying.
 */
package k2;

/**
 * Posted by a tab of the result screen: how many entries its tab shows (ResultActivity puts the
 * count into the tab's title).
 */
public class ResultEvent {
    private final int tabIndex;
    private final int count;

    public ResultEvent(int tabIndex, int count) {
        this.tabIndex = tabIndex;
        this.count = count;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getCount() {
        return count;
    }
}
