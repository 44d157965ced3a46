/*
 * Wraps package freeze, unfreeze and firewall queries so one API works across Android releases.
 * The constructor picks a single delegate by SDK level: the Oplus manager from R, the Oppo manager
 * on Q, and the platform PackageManager below Q, where methods are found by reflection. Each
 * method repeats the same version checks, so it uses the delegate the constructor set while the
 * other two fields stay null.
 */
package com.heytap.addon.content.pm;

import android.content.Context;
import android.content.pm.OppoPackageManager;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;

import com.heytap.addon.utils.VersionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OplusPackageManager {
    private static String TAG = "OplusPackageManager";
    private android.content.pm.OplusPackageManager mOplusPackageManager;
    private OppoPackageManager mOppoPackageManager;
    private PackageManager mPackageManager;

    public static int OPLUS_UNFREEZE_FLAG_NORMAL;

    public static int STATE_OPLUS_FREEZE_FREEZED;

    static {
        // Every branch assigns the same values, 1 and 2, so callers see identical constants
        // whatever the SDK level.
        if (VersionUtils.greaterOrEqualsToR()) {
            OPLUS_UNFREEZE_FLAG_NORMAL = 1;
            STATE_OPLUS_FREEZE_FREEZED = 2;
        } else if (VersionUtils.greaterOrEqualsToQ()) {
            OPLUS_UNFREEZE_FLAG_NORMAL = 1;
            STATE_OPLUS_FREEZE_FREEZED = 2;
        } else {
            OPLUS_UNFREEZE_FLAG_NORMAL = 1;
            STATE_OPLUS_FREEZE_FREEZED = 2;
        }
    }

    /**
     * The version test here must match the one in each method: only one delegate field is
     * assigned, and a method taking a different branch would dereference null.
     */
    public OplusPackageManager(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusPackageManager = new android.content.pm.OplusPackageManager(context);
        } else if (VersionUtils.greaterOrEqualsToQ()) {
            mOppoPackageManager = new OppoPackageManager(context);
        } else {
            mPackageManager = context.getPackageManager();
        }
    }

    public int getOplusFreezePackageState(String pkgName, int userId) {
        try {
            if (VersionUtils.greaterOrEqualsToR()) {
                return mOplusPackageManager.getOplusFreezePackageState(pkgName, userId);
            } else if (VersionUtils.greaterOrEqualsToQ()) {
                return mOppoPackageManager.getOppoFreezePackageState(pkgName, userId);
            } else {
                // Below Q the call goes through reflection. An exception thrown by the target
                // method becomes a RemoteException carrying its message, and any lookup or invoke
                // failure becomes a RemoteException naming the SDK level.
                try {
                    Method method = mPackageManager.getClass().getMethod("getOppoFreezePackageState", String.class, int.class);
                    return (int)method.invoke(mPackageManager, pkgName, userId);
                } catch (InvocationTargetException e) {
                    throw new RemoteException(e.getTargetException().getMessage());
                } catch (Exception e) {
                    throw new RemoteException("UnSupport this Api In Version " + android.os.Build.VERSION.SDK_INT);
                }
            }
        } catch (Throwable throwable) {
            // RemoteException is checked but not declared here, so sneakyThrow rethrows it and
            // callers receive it unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public boolean isClosedSuperFirewall() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusPackageManager.isClosedSuperFirewall();
        } else if (VersionUtils.greaterOrEqualsToQ()) {
            return mOppoPackageManager.isClosedSuperFirewall();
        } else {
            // Below Q any reflection failure is only logged, and the method then answers false.
            try {
                Method method = mPackageManager.getClass().getMethod("isClosedSuperFirewall");
                return (boolean) method.invoke(mPackageManager);
            } catch (InvocationTargetException e) {
                Log.e(TAG,"exception:" + e.getTargetException());
            } catch (Exception e) {
                Log.e(TAG,"UnSupport this Api In Version " + android.os.Build.VERSION.SDK_INT);
            }
        }
        return false;
    }

    public int unFreezePackage(String pkgName, int flags, int userId, int uid, String debug) {
        try {
            if (VersionUtils.greaterOrEqualsToR()) {
                return mOplusPackageManager.oplusUnFreezePackage(pkgName, flags, userId, uid, debug);
            } else if (VersionUtils.greaterOrEqualsToQ()) {
                return mOppoPackageManager.oppoUnFreezePackage(pkgName, flags, userId, uid, debug);
            } else {
                try {
                    // The pre-Q method takes four arguments, so debug is not passed on this path.
                    Method method = mPackageManager.getClass().getMethod("oppoUnFreezePackage", String.class, int.class, int.class, int.class);
                    return (int) method.invoke(mPackageManager, pkgName, flags, userId, uid);
                } catch (InvocationTargetException e) {
                    // The target's exception becomes the cause of a plain Exception, which the
                    // outer catch then rethrows undeclared.
                    throw new Exception(e.getTargetException());
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the original throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees that the branch ends.
        throw (T) thrown;
    }

}
