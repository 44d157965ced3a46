/*
 * Plain data holder filled for one category and read by the check screen; the lists are final and
 * start empty, and the add methods append in call order.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import java.util.ArrayList;

/**
 * What the check screen shows of one category (CheckCategoryManager.getCheckData): key, title,
 * summary, check type (0 automatic, 1 manual), its parent's 1-based index and the parent count,
 * and either short messages or one ItemInfo an item.
 */
public class CheckCategoryInfo {
    public String key;
    public String title;
    public String summary;
    public int checkType;
    /**
     * 1-based: the first parent is 1, so with parentCount 3 the values run from 1 to 3.
     */
    public int parentIndex;
    public int parentCount;
    /**
     * The category's icon; 0 keeps the screen's default icon.
     */
    public int iconRes;
    /**
     * The custom view classes of the items, in item order.
     */
    public final ArrayList<String> customViewClassNames = new ArrayList<>();
    public final ArrayList<String> shortMessages = new ArrayList<>();
    public final ArrayList<ItemInfo> items = new ArrayList<>();

    public void addShortMessage(String message) {
        shortMessages.add(message);
    }

    public void addItem(ItemInfo item) {
        items.add(item);
    }

    /**
     * One item's texts and its type; button stays null unless a caller sets it.
     */
    public static class ItemInfo {
        public String title;
        public String summary;
        public String description;
        /**
         * The item's check type: 0 automatic, 1 manual.
         */
        public int type;
        public ButtonInfo button;
    }

    public static class ButtonInfo {
        public String text;
        public String action;
        public int type;
    }
}
