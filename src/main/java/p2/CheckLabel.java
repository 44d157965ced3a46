/*
 * The Builder collects the resource id, the format arguments, the array index and the suffix;
 * build copies the arguments into an array, so later builder calls do not change a built label.
 * getText chooses its mode in a fixed order: an index of 0 or more wins, otherwise any arguments
 * make it a format call, otherwise it is a plain lookup. The label keeps the builder's context and
 * resolves through it on every call, so the text follows that context's current configuration.
 */
package p2;

import android.content.Context;

import java.util.ArrayList;

/**
 * A text taken from the app's resources: a string (with its format arguments), or one element of
 * a string array, with an optional suffix. It is kept as the resource id and resolved when shown
 * or stored.
 */
public class CheckLabel {
    /**
     * Held for the label's whole lifetime, so the context stays reachable for as long as the label
     * is.
     */
    private final Context context;
    private final int resId;
    private final Object[] arguments;
    private final int index;
    private final String suffix;

    private CheckLabel(Builder builder) {
        this.context = builder.context;
        this.resId = builder.resId;
        this.arguments = builder.arguments.toArray();
        this.index = builder.index;
        this.suffix = builder.suffix;
    }

    public int getResId() {
        return resId;
    }

    /**
     * The resolved text, or "" when the resource (or the array element) does not exist.
     */
    public String getText() {
        String text;
        try {
            if (index >= 0) {
                String[] array = context.getResources().getStringArray(resId);
                // Example: with a three-element array, index 3 gives "" and index 1 gives the
                // second element.
                text = index < array.length ? array[index] : "";
            } else if (arguments.length > 0) {
                // Arguments are applied only when at least one was added; without any, a string
                // that contains format specifiers is returned as written.
                text = context.getString(resId, arguments);
            } else {
                text = context.getString(resId);
            }
        } catch (RuntimeException e) {
            o6.Logger.w("CheckLabel", "no text for resource " + resId + ": " + e.getMessage());
            text = "";
        }
        // The suffix is appended to "" as well, so a missing resource with suffix ":" yields ":".
        return suffix == null ? text : text + suffix;
    }

    @Override
    public String toString() {
        // Lets a label be concatenated or passed where text is expected; the text is resolved anew
        // each time.
        return getText();
    }

    public static class Builder {
        private final Context context;
        private final int resId;
        private final ArrayList<Object> arguments = new ArrayList<>();
        /**
         * The default of -1 keeps getText out of array mode unless index() sets a value of 0 or
         * more; a negative value set there also falls back to string mode.
         */
        private int index = -1;
        private String suffix;

        /**
         * resId is a string, or a string array when index is set.
         */
        public Builder(Context context, int resId) {
            this.context = context;
            this.resId = resId;
        }

        /**
         * Adds the next format argument of the string.
         */
        public Builder setArgument(Object argument) {
            // Arguments keep the order of the calls, matching %1$s, %2$s and so on in the string.
            arguments.add(argument);
            return this;
        }

        /**
         * Picks this element of the string array resId.
         */
        public Builder index(int index) {
            this.index = index;
            return this;
        }

        /**
         * Appended to the resolved text.
         */
        public Builder suffix(String suffix) {
            // Null, the default, appends nothing.
            this.suffix = suffix;
            return this;
        }

        public CheckLabel build() {
            return new CheckLabel(this);
        }
    }
}
