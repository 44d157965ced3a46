/*
 * Builds the prompt a check shows when the app platform it needs is missing, and leaves the effect
 * of the button to the caller through DialogCallback.
 */
package p2;

import android.content.Context;

import com.coloros.healthcheck.R;

import dialog.CheckDialog;

/**
 * The vendor's app platform (package com.oplus.appplatform), which some checks need to reach the
 * hardware. While it is missing, such a check shows this prompt instead of running.
 */
public final class PlatformHelper {
    private PlatformHelper() {
    }

    /**
     * What the prompt's button does (the check decides: skip it, stop the check ...).
     */
    public interface DialogCallback {
        void onAction();
    }

    /**
     * The prompt saying the app platform is needed; its one button calls the callback.
     */
    public static CheckDialog createDialog(DialogCallback callback, Context context) {
        // The prompt is built not cancelable, and its listener calls callback.onAction whatever
        // dialog and button value it receives.
        return new CheckDialog.Builder()
                .setTitle(R.string.platform_dialog_title)
                .setMessage(R.string.platform_dialog_message)
                .setButtonText(R.string.platform_dialog_button)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> callback.onAction())
                .build();
    }
}
