// Stand-in for COUI's list adapter of bottom dialogs (obfuscated j3): one row of text per item,
// each drawn with its own text appearance (textStyles[i] for items[i]).
package j3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ButtonColorAdapter extends ArrayAdapter<String> {
    private final int[] textStyles;

    public ButtonColorAdapter(Context context, String[] items, int[] textStyles) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.textStyles = textStyles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (textStyles != null && position < textStyles.length) {
            view.setTextAppearance(textStyles[position]);
        }
        return view;
    }
}
