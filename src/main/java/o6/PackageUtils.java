/*
 * Asks PackageManager directly on every call, with no caching, so the answers follow installs and
 * removals at once. isPackageInstalled turns the lookup's exception into false, and canResolve is
 * resolve reduced to a boolean.
 */
package o6;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Which apps are installed, and which of them answer an intent.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The first of the packages, in their order, that has an activity for the intent; null when
     * none has.
     */
    public static String resolve(Context context, Intent intent, String[] packageNames) {
        // Queried once; each wanted package is then looked up in this list, so the order of
        // packageNames, not the order of the query's results, sets the priority.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // Example: with packageNames {a, b} and both answering, a is returned; with only b
        // answering, b is returned. An empty array gives null.
        for (String packageName : packageNames) {
            for (ResolveInfo info : activities) {
                // activityInfo is null for matches that are not activities, so such entries are
                // skipped.
                if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                    return packageName;
                }
            }
        }
        return null;
    }

    /**
     * One of the packages has an activity for the intent.
     */
    public static boolean canResolve(Context context, Intent intent, String[] packageNames) {
        return resolve(context, intent, packageNames) != null;
    }
}
