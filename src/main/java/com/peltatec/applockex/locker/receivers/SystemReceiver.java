package com.peltatec.applockex.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltatec.applockex.locker.lock.AppLockService;
import com.peltatec.appuilib.util.DebugLog;

public class SystemReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("action: " + intent.getAction());
        // The service is started for every broadcast this receiver gets, whatever the action,
        // which is only logged.
        AppLockService.start(context);
    }
}
