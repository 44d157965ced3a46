/*
 * Receives the outcome of the engineering-info request that FingerprintItem.checkFingerprintForT
 * starts with this object and a fresh CancellationSignal. Both overrides cancel that signal before
 * reporting, so the request is cancelled once either answer arrives: b logs the code and message
 * and reports status 3, while a reports status 0.
 */
package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import android.hardware.fingerprint.EngineeringInfo;
import android.os.CancellationSignal;

import com.oplus.compat.fingerprint.b_2;

import o6.Logger;

/**
 * 指纹信息监听回调类
 */
public final class EngineeringCallback implements b_2.b_3 {

    private static final String TAG = "FingerprintItem";
    public final CancellationSignal mSignal;
    public final FingerprintItem mItem;

    public EngineeringCallback(CancellationSignal signal, FingerprintItem item) {
        mSignal = signal;
        mItem = item;
    }

    @Override
    public void b(int msgId, CharSequence msg) {
        mSignal.cancel();
        Logger.error(TAG,  "onError code:" + msgId + " msg:" + msg);
        mItem.notifyCheckResult(3);
    }

    @Override
    public void a(EngineeringInfo engineeringInfo) {
        mSignal.cancel();
        Logger.debug(TAG, "onEngineeringInfoUpdated");
        mItem.notifyCheckResult(0);
    }

}
