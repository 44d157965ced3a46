/*
 * Builds a lazily created AlertDialog from stored resource ids and runs every show and dismiss on
 * the main looper. createDialog picks the current activity as the context, or a themed application
 * context plus an overlay window type when no live activity exists. show creates the dialog only
 * once and reuses it, so calls from a check thread and from the main thread affect the same
 * dialog.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

/**
 * The prompt a check item shows while it runs (plug in the charger, switch Wi-Fi on, take the
 * headset off ...). Built without a context: it opens over the app's current activity, or, when
 * the user is in another app (such as Settings), as an overlay window of the application. Items
 * call it from their check thread, so the dialog is built, shown and dismissed on the main thread,
 * where its buttons' listeners run too.
 */
public class CheckDialog {
    private final Builder builder;
    /**
     * Volatile because it is written on the main thread and read by isShowing from the check
     * thread.
     */
    private volatile AlertDialog dialog;

    private CheckDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        runOnMainThread(() -> {
            // Created on the first show and reused afterwards, so the activity or overlay choice
            // is made only once.
            if (dialog == null) {
                dialog = builder.createDialog();
            }
            dialog.show();
        });
    }

    public void dismiss() {
        runOnMainThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    public boolean isShowing() {
        AlertDialog shown = dialog;
        return shown != null && shown.isShowing();
    }

    private static void runOnMainThread(Runnable action) {
        // On the main thread the action runs at once; from another thread it is posted, so show()
        // returns before the dialog is up and isShowing may still be false right afterwards.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // Posts keep their order, so a show followed by a dismiss from the same thread runs in
            // that order.
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public static class Builder {
        /**
         * Each text field holds a resource id, and 0 means unset.
         */
        private int title;
        private int message;
        private int positiveText;
        private int negativeText;
        private boolean cancelable = true;
        private DialogInterface.OnClickListener listener;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text) {
            this.positiveText = text;
            return this;
        }

        /**
         * The single button of an information prompt.
         */
        public Builder setButtonText(int text) {
            return setPositiveButton(text);
        }

        public Builder setNegativeButton(int text) {
            this.negativeText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Gets the button pressed: DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
         */
        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Gets the user's closing of a cancelable prompt without a button (back, outside touch).
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public CheckDialog build() {
            return new CheckDialog(this);
        }

        private AlertDialog createDialog() {
            Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
            // A finishing activity cannot host a new window, so it is treated like having no
            // activity.
            boolean overlay = activity == null || activity.isFinishing();
            Context context = overlay
                    ? new ContextThemeWrapper(HealthCheckApplication.getInstance(), R.style.AppTheme) : activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                    .setOnCancelListener(cancelListener);
            if (title != 0) {
                builder.setTitle(title);
            }
            if (message != 0) {
                builder.setMessage(message);
            }
            if (positiveText != 0) {
                // Both buttons share one listener, and its which argument tells them apart.
                builder.setPositiveButton(positiveText, listener);
            }
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, listener);
            }
            AlertDialog alertDialog = builder.create();
            if (overlay && alertDialog.getWindow() != null) {
                // An overlay window can be shown outside the app's activities only when the app
                // may draw over other apps.
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            return alertDialog;
        }

        public CheckDialog create() {
            return build();
        }
    }
}
