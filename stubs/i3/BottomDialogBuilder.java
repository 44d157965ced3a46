// Stand-in for COUI's alert-dialog builder (COUIAlertDialogBuilder, obfuscated i3; also imported
// as dialog.BottomDialogBuilder): an AndroidX AlertDialog.Builder whose dialog sits at the bottom
// of the screen. setActionButton is the main (positive) button of a bottom sheet.
package i3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

public class BottomDialogBuilder extends AlertDialog.Builder {
    public BottomDialogBuilder(Context context) {
        super(context);
    }

    public BottomDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BottomDialogBuilder setActionButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    @Override
    public BottomDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public BottomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public BottomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
