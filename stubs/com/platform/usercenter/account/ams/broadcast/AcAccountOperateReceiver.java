// Stand-in for the account SDK's logout receiver (com.platform.usercenter, sign-in service): the
// app keeps no signed-in account, so a logout broadcast is only logged.
package com.platform.usercenter.account.ams.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.common.util.AcLogUtil;

public class AcAccountOperateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AcLogUtil.i("AcAccountOperateReceiver", "account operation: " + (intent == null ? null : intent.getAction()));
    }
}
