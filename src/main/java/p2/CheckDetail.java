/*
 * Holds one resolved string; the context given to the constructor is not stored, and getContent
 * returns the string unchanged, null included.
 */
package p2;

import android.content.Context;

/**
 * The fixed text a readable item shows instead of running a check.
 */
public class CheckDetail {
    private final String content;

    /**
     * The context is the one of the item; the content is already resolved text.
     */
    public CheckDetail(Context context, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
