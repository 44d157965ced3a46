/*
 * Shows the foldable-phone prompt through one SensorDialog and passes its button and cancel events
 * to the FoldDialogListener. The dialog is reused for every show(), and a show() while one is open
 * replaces it.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;

/**
 * The prompt a sensor check shows on a foldable phone (unfold it first): a SensorDialog whose
 * button confirms and whose cancelling cancels.
 */
public class FoldScreenDialogHelper {

    /**
     * Called on the main thread.
     */
    public interface FoldDialogListener {
        void onCancel();

        void onConfirm();
    }

    private final SensorDialog dialog;

    public FoldScreenDialogHelper(Context context, final FoldDialogListener listener) {
        dialog = new SensorDialog(context, new SensorDialog.Callback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * messageRes 0 shows no message.
     */
    public void show(int titleRes, int messageRes, int buttonRes) {
        dialog.show(titleRes, messageRes, buttonRes);
    }

    /**
     * Closes the prompt without calling onCancel or onConfirm.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
