/*
 * Builds a CheckDialog for each prompt and keeps only the latest. show() and dismiss() both post
 * to a main-looper Handler, so the dialog field is read and written only on the main thread, and
 * requests run in the order they were made.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.os.Handler;

import dialog.CheckDialog;

/**
 * A sensor check's prompt (lay the phone down, unfold it ...) with one button. It is shown and
 * closed on the main thread, whatever thread asks. Closing it with dismiss() tells the callback
 * nothing.
 */
public class SensorDialog {

    /**
     * Called on the main thread.
     */
    public interface Callback {
        /**
         * The user closed the prompt with its button: the phone is ready, the check goes on.
         */
        void onConfirm();

        /**
         * The user backed out of the prompt (back key, touch outside): the check is skipped.
         */
        void onCancel();
    }

    private final Handler handler;
    private final Callback callback;
    private CheckDialog dialog;

    public SensorDialog(Context context, Callback callback) {
        this.handler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    /**
     * Replaces a prompt still shown. messageRes 0 shows no message.
     */
    public void show(final int titleRes, final int messageRes, final int buttonRes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only one prompt is held: the old one is dismissed before the new one is built
                // and stored.
                closeDialog();
                dialog = new CheckDialog.Builder().setTitle(titleRes).setMessage(messageRes)
                        .setButtonText(buttonRes)
                        .setOnClickListener((dialogInterface, which) -> callback.onConfirm())
                        .setOnCancelListener(dialogInterface -> callback.onCancel())
                        .build();
                dialog.show();
            }
        });
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    private void closeDialog() {
        // Dismissed only while showing; the reference is dropped in either case, so a second
        // dismiss() finds null and does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
