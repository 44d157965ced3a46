package p2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.coloros.healthcheck.R;

import dialog.CheckDialog;

/**
 * The vendor app platform (com.oplus.appplatform) some checks talk to: whether a package is
 * installed, and the prompt shown while the platform is missing.
 */
public final class PlatformHelper {
    private PlatformHelper() {
    }

    public interface DialogCallback {
        /**
         * The user pressed the prompt's button.
         */
        void onAction();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tells the user the check needs the app platform; its one button calls the callback.
     */
    public static CheckDialog createDialog(DialogCallback callback, Context context) {
        return new CheckDialog.Builder()
                .setTitle(R.string.platform_dialog_title)
                .setMessage(R.string.platform_dialog_message)
                .setButtonText(R.string.platform_dialog_button)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        callback.onAction();
                    }
                })
                .build();
    }
}
