/*
 * Logs the action of each broadcast it receives, then starts the app-lock service whatever that
 * action is.
 */
package com.peltatec.applockex.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltatec.applockex.locker.lock.AppLockService;
import com.a.a.d.Logger;

public class SystemReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("action: " + intent.getAction());
        AppLockService.start(context);
    }
}
