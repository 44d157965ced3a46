/*
 * Exposes platform and vendor OS version checks as lazily computed booleans. Each check runs at
 * most once per process, and later reads return the cached value. The SDK checks compare
 * Build.VERSION.SDK_INT, while the vendor checks read OplusBuild by reflection and fall back to
 * false when the class, field or method cannot be read.
 */
package com.oplus.healthcheck.common.util

import android.os.Build

import o6.Logger

import version.SystemVersionProvider

object VersionUtils {

    @JvmStatic
    val isAboveR: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * View.setForceDarkAllowed exists from Android Q.
     */
    @JvmStatic
    val isForceDarkSupported: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    val isOsVersion13: Boolean by lazy {
        // Compares the SystemVersionProvider value with 26 on first read; after that the result
        // stays fixed.
        SystemVersionProvider.getOsVersion() >= 26
    }

    private val isOsVersionAbove11_3: Boolean by lazy {
        // The OplusOS_11_3 constant and the current version are both read from the same class, so
        // the comparison uses that class's own numbering. Any exception, including a failed cast
        // to Int, is logged and yields false.
        try {
            val clazz = Class.forName("com.oplus.os.OplusBuild")
            val oplusOS11_3 = clazz.getField("OplusOS_11_3").get(null) as Int
            val method = clazz.getMethod("getOplusOSVERSION")
            val oplusOsVersion = method.invoke(null) as Int
            Logger.d("VersionUtils", "isOsVersionAbove11_3 getOplusOsVersion = $oplusOsVersion")
            oplusOsVersion >= oplusOS11_3
        } catch (e: Exception) {
            Logger.e("VersionUtils", "isOsVersionAbove11_3 Get OsVersion Exception :", e)
            false
        }
    }

    /**
     * OS 11.3 and newer have the system key-event interceptor (OplusKeyEventManager).
     */
    @JvmStatic
    val isNewVersion: Boolean
        get() = isOsVersionAbove11_3

    /**
     * Repeats the reflective lookup of isOsVersionAbove11_3 against OplusOS_12_0. Each property
     * caches its own result independently.
     */
    @JvmStatic
    val isOsVersionAbove12: Boolean by lazy {
        try {
            val clazz = Class.forName("com.oplus.os.OplusBuild")
            val oplusOS12 = clazz.getField("OplusOS_12_0").get(null) as Int
            val method = clazz.getMethod("getOplusOSVERSION")
            val oplusOsVersion = method.invoke(null) as Int
            Logger.d("VersionUtils", "isOsVersionAbove12 getOplusOsVersion = $oplusOsVersion")
            oplusOsVersion >= oplusOS12
        } catch (e: Exception) {
            Logger.e("VersionUtils", "isOsVersionAbove12 Get OsVersion Exception :", e)
            false
        }
    }

    private val isAboveTV2: Boolean by lazy {
        // The comparison is strictly greater than 32, so this is true from API level 33 on.
        Build.VERSION.SDK_INT > 32
    }
}
