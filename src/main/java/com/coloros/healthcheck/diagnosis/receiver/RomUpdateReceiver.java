/*
 * Applies the health-check feature config when the platform reports a successful ROM config update
 * and the update is newer. onReceive only queues handleRomUpdate on BackgroundExecutor, and that
 * method holds lock, so deliveries to the same receiver object are handled one at a time. Either
 * the oppo or the oplus success action is accepted. The config list extra must name
 * sys_healthcheck_feature_config before the versions are compared.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import o6.Logger;

import p2.BackgroundExecutor;
import p2.RomConfigHelper;

public class RomUpdateReceiver extends BroadcastReceiver {

    /**
     * This is an instance field, so it serializes only the work queued by this receiver object.
     */
    public Object lock = new Object();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        BackgroundExecutor.getInstance().execute(() -> handleRomUpdate(intent, context));
    }

    private void handleRomUpdate(Intent intent, Context context) {
        synchronized (lock) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            Logger.info("RomUpdateReceiver", "onReceive action = " + action);
            if (TextUtils.equals(action, "oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS")
                || TextUtils.equals(action, "oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS")) {
                ArrayList<String> configNames = null;
                // Any exception while reading the extra is logged, and the list is then handled
                // the same as a missing one.
                try {
                    configNames = intent.getStringArrayListExtra("ROM_UPDATE_CONFIG_LIST");
                } catch (Exception e) {
                    Logger.error("RomUpdateReceiver", "RomUpdateReceiver getStringArrayListExtra failed!", e);
                }
                if (configNames == null || configNames.size() == 0) {
                    return;
                }
                if (configNames.contains("sys_healthcheck_feature_config")) {
                    try {
                        RomConfigHelper.ConfigHead rusConfig = RomConfigHelper.getConfigHead(context, 1);
                        RomConfigHelper.ConfigHead localConfigHead = RomConfigHelper.getConfigHead(context, 0);
                        Logger.debug("RomUpdateReceiver", "rusConfig version=" + rusConfig.version + " localConfigHead.version=" + localConfigHead.version);
                        // An update version of -1 is skipped. Otherwise the config is applied only
                        // when it is strictly newer: update 5 over local 4 applies, but 5 over 5
                        // does not.
                        if (rusConfig.version != -1 && rusConfig.version > localConfigHead.version) {
                            RomConfigHelper.applyConfig(context, new ArrayList<>(), new ArrayList<>());
                        }
                    } catch (Exception e) {
                        Logger.error("RomUpdateReceiver", "onReceive Exception", e);
                    }
                }
            }
        }
    }
}
