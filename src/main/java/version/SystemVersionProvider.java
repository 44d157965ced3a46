/*
 * Looks up the vendor OS version code by reflection on a build class that only vendor builds
 * carry, so the same code runs on plain Android and yields 0 there.
 */
package version;

import o6.Logger;

/**
 * The vendor OS version code (OplusBuild.getOplusOSVERSION(), e.g. 26 from OS 13 on), read by
 * reflection as VersionUtils does; 0 when the platform has no such build class.
 */
public final class SystemVersionProvider {
    private SystemVersionProvider() {
    }

    public static int getOsVersion() {
        try {
            // invoke(null) calls the static method; a non-Integer result makes the cast throw
            // ClassCastException, which the catch also maps to 0.
            return (Integer) Class.forName("com.oplus.os.OplusBuild").getMethod("getOplusOSVERSION").invoke(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.d("SystemVersionProvider", "no vendor OS version: " + e);
            return 0;
        }
    }
}
