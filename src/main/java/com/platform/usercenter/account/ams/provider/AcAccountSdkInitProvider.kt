/*
 * Serves a small string key-value store to other processes through ContentProvider.call. The
 * method name picks LOAD, SAVE or CLEAR_CACHE, the arg names the SharedPreferences file obtained
 * from AcSharedPreferencesHelper, and the extras Bundle carries the key and value under
 * EXTRA_SP_KEY and EXTRA_SP_VALUE. Loads share the read lock of one ReentrantReadWriteLock, while
 * saves and clears take its write lock, so writes through this instance never overlap its reads.
 * Results return in a Bundle under EXTRA_RESULT: a String for loads and a Boolean commit outcome
 * for saves and clears. Creating the provider also registers a logout broadcast receiver.
 */
package com.platform.usercenter.account.ams.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.annotation.Keep

import com.accountservice.AcSharedPreferencesHelper
import com.platform.usercenter.account.ams.broadcast.AcAccountOperateReceiver
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.common.util.AcLogUtil

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

@Keep
class AcAccountSdkInitProvider : ContentProvider() {
    /**
     * Bundle keys shared with callers: the key and value go in, and the outcome comes back under
     * EXTRA_RESULT.
     */
    companion object {
        private const val TAG = "AcAccountSdkInitProvider"
        const val EXTRA_SP_KEY = "EXTRA_SP_KEY"
        const val EXTRA_SP_VALUE = "EXTRA_SP_VALUE"
        const val EXTRA_RESULT = "EXTRA_RESULT"
    }

    /**
     * The lock guards every call on this provider instance, and lazy creates it on the first call.
     */
    private val lock by lazy { ReentrantReadWriteLock() }

    override fun call(method: String, fileName: String?, extras: Bundle?): Bundle? {
        AcLogUtil.i(TAG, "call method: $method, fileName: $fileName")
        // A null or empty file name returns null for every method name, including unknown ones, so
        // super.call is never reached in that case.
        if (fileName.isNullOrEmpty()) {
            return null
        }
        return when (method) {
            "LOAD" -> {
                lock.readLock().withLock {
                    loadFromFile(fileName, extras)
                }
            }

            "SAVE" -> {
                // Release held read locks before taking the write lock, then restore them
                val readLock = lock.readLock()
                // A ReentrantReadWriteLock cannot turn a read lock into a write lock, so asking
                // for the write lock while this thread holds read locks would block forever. For
                // example, with readHoldCount 2 and writeHoldCount 0, hold is 2 and both read
                // locks are released first. If the thread already owns the write lock, it can
                // re-enter it, and hold stays 0.
                val hold = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
                repeat(hold) {
                    readLock.unlock()
                }
                lock.writeLock().withLock {
                    try {
                        saveToFile(fileName, extras)
                    } finally {
                        // The read locks are taken back while the write lock is still held, which
                        // the lock allows as a downgrade. This leaves the thread's read hold count
                        // as it was before the call.
                        repeat(hold) {
                            readLock.lock()
                        }
                    }
                }
            }

            "CLEAR_CACHE" -> {
                val readLock = lock.readLock()
                // Uses the same read-lock release and write-lock pattern as SAVE.
                val hold = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
                repeat(hold) {
                    readLock.unlock()
                }
                lock.writeLock().withLock {
                    try {
                        clearCache(fileName, extras)
                    } finally {
                        repeat(hold) {
                            readLock.lock()
                        }
                    }
                }
            }

            else -> {
                // Any other method name goes to the ContentProvider default.
                super.call(method, fileName, extras)
            }
        }
    }

    /**
     * With a key, only that entry is removed. Without extras or a key, the whole file is cleared.
     * If no preferences are returned, the Bundle comes back without EXTRA_RESULT.
     */
    private fun clearCache(fileName: String, extras: Bundle?): Bundle {
        val sp: SharedPreferences? = AcSharedPreferencesHelper.getPreferences(fileName, context!!)
        val result = Bundle()
        val spKey = extras?.getString(EXTRA_SP_KEY)
        sp?.apply {
            val editor = edit()
            if (spKey != null) {
                editor.remove(spKey)
            } else {
                editor.clear()
            }
            // commit writes synchronously, so EXTRA_RESULT reports whether the disk write
            // succeeded.
            val commitResult = editor.commit()
            AcLogUtil.i(TAG, "clearCache file $fileName $commitResult")
            result.putBoolean(EXTRA_RESULT, commitResult)
        }
        return result
    }

    /**
     * Returns null for missing extras, a missing or empty key, or an absent value, so the caller
     * cannot tell an error from a missing entry.
     */
    private fun loadFromFile(fileName: String, extras: Bundle?): Bundle? {
        if (extras == null) {
            AcLogUtil.e(TAG, "loadFromFile $fileName error! extras is null.")
            return null
        }
        val spKey = extras.getString(EXTRA_SP_KEY)
        if (spKey.isNullOrEmpty()) {
            AcLogUtil.e(TAG, "loadFromFile $fileName error! sp key is null.")
            return null
        }
        val sp: SharedPreferences? = AcSharedPreferencesHelper.getPreferences(fileName, context!!)
        // SharedPreferences.getString throws ClassCastException if the key holds a value that is
        // not a String.
        val value = sp?.getString(spKey, null)
        AcLogUtil.i(TAG, "loadFromFile $fileName finish, value is null? ${value.isNullOrEmpty()}")
        return if (value != null) {
            val result = Bundle()
            result.putString(EXTRA_RESULT, value)
            result
        } else {
            null
        }
    }

    /**
     * Every rejected input still returns a Bundle with EXTRA_RESULT set to false.
     */
    private fun saveToFile(fileName: String, extras: Bundle?): Bundle {
        val result = Bundle()
        if (extras == null) {
            result.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(TAG, "saveToFile $fileName error! extras is null.")
            return result
        }

        val spKey = extras.getString(EXTRA_SP_KEY)
        if (spKey.isNullOrEmpty()) {
            result.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(TAG, "saveToFile $fileName error! sp key is null.")
            return result
        }
        val spVal = extras.getString(EXTRA_SP_VALUE)
        // An empty value is refused, so an entry cannot be set to an empty string this way.
        // Removing an entry goes through CLEAR_CACHE.
        if (spVal.isNullOrEmpty()) {
            result.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(TAG, "saveToFile $fileName error! sp value is null.")
            return result
        }
        // If no preferences are returned, the Bundle has no EXTRA_RESULT entry.
        val sp: SharedPreferences? = AcSharedPreferencesHelper.getPreferences(fileName, context!!)
        sp?.apply {
            val editor = edit()
            editor.putString(spKey, spVal)
            val commitResult = editor.commit()
            AcLogUtil.i(TAG, "write file $fileName $commitResult")
            result.putBoolean(EXTRA_RESULT, commitResult)
        }
        return result
    }

    /**
     * Runs on the main thread when the hosting process starts, before any call arrives. It returns
     * false only when no context is available.
     */
    override fun onCreate(): Boolean {
        val context = context
        if (context == null) {
            AcLogUtil.e(TAG, "initialization context is null ")
            return false
        }
        AcLogUtil.i(
            TAG,
            "initialization accountSDKVersion=1.0.3.1 pkg name = ${context.packageName}"
        )
        registerLogoutReceiver(context)
        return true
    }

    /**
     * Listens for two logout actions and only accepts broadcasts from senders that hold the named
     * permission.
     */
    private fun registerLogoutReceiver(context: Context) {
        val intentFilter = IntentFilter().apply {
            addAction(AcConstants.getProviderUsercenterAccountLogoutXor8())
            addAction(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT)
        }
        val receiver = AcAccountOperateReceiver()
        // The registerReceiver overload with a flags argument exists from API 33. There,
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            AcLogUtil.i(TAG, "SDK < TIRAMISU")
            context.registerReceiver(
                receiver,
                intentFilter,
                "com.usercenter.permission.COMPONENT_SAFE",
                null
            )
        } else {
            AcLogUtil.i(TAG, "SDK = TIRAMISU")
            context.registerReceiver(
                receiver,
                intentFilter,
                "com.usercenter.permission.COMPONENT_SAFE",
                null,
                Context.RECEIVER_EXPORTED
            )
        }
    }

    /**
     * The cursor, type and row operations are not served: each returns null or 0, because only
     * call carries data.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

}
