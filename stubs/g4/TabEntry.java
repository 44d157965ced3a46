// Stand-in for one tab of COUI's tab layout (COUITab, obfuscated g4): a text view in the strip of
// COUITabLayout.
package g4;

import android.widget.TextView;

public class TabEntry {
    private final TextView view;

    public TabEntry(TextView view) {
        this.view = view;
    }

    public TabEntry setText(CharSequence text) {
        view.setText(text);
        return this;
    }
}
