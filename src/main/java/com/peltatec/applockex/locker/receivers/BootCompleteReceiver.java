/*
 * On a boot broadcast, starts the app-lock service only if the start-at-boot preference is on. The
 * preference falls back to a resource default when unset.
 */
package com.peltatec.applockex.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.lock.AppLockService;
import com.sam.applock.R;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BootCompleteReceiver", "bootcomplete recevied");
        AppPrefs preference = new AppPrefs(context);
        // The key and the default value are both passed as resource IDs.
        boolean isStartBoot = preference.getBoolean(
                    R.string.pref_key_start_boot, R.bool.pref_def_start_boot);
        if(isStartBoot) {
            Log.d("BootCompleteReceiver", "Starting service");
            AppLockService.start(context);
        }
    }

}
