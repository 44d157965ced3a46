/*
 * Splits a ';'-joined key text back into a new, mutable list, dropping empty pieces.
 */
package p2;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads the category keys that CheckCategoryManager.joinCategoryKeys stored as one ';'-joined
 * text: "a;b;c" gives [a, b, c]; null or "" gives an empty list.
 */
public final class ListParser {
    private ListParser() {
    }

    public static ArrayList<String> parseKeys(String joined) {
        ArrayList<String> keys = new ArrayList<>();
        if (TextUtils.isEmpty(joined)) {
            return keys;
        }
        for (String key : joined.split(";")) {
            // Empty pieces are skipped, so "a;;b" gives [a, b] and ";a;" gives [a].
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
