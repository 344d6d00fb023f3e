/*
 * Wraps a runtime-registered receiver for package add, replace and remove broadcasts. Installs and
 * uninstalls are republished through NotificationCenter with the package name in a bundle;
 * replacements are only logged. register must run before unregister, which passes the receiver
 * that register created, and each register call creates a new one.
 */
package com.peltatec.applockex.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.a.a.d.Logger;

public class PackageChangeReceiver {

    private BroadcastReceiver packageReceiver;
    private Context context;

    public PackageChangeReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        packageReceiver = new PackageEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, intentFilter);
    }

    public void unregister() {
        context.unregisterReceiver(packageReceiver);
    }

    class PackageEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For package:org.sample.app the scheme-specific part is org.sample.app.
            String pkgName = intent.getData().getSchemeSpecificPart();
            // On an app update the platform also sends REMOVED and ADDED, so observers receive an
            // uninstall and an install notification for it too.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Logger.debug("install new app, #pkgName:" + pkgName);
                Bundle bundle = new Bundle();
                bundle.putString("package_name", pkgName);
                // Observers listen for this event name and read the name under "package_name".
                NotificationCenter.getInstance()
                        .postNotification(NotificationEvent.create("notification_package_install", bundle));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Logger.debug("uninstall app, #pkgName:" + pkgName);
                Bundle bundle = new Bundle();
                bundle.putString("package_name", pkgName);
                NotificationCenter.getInstance()
                        .postNotification(NotificationEvent.create("notification_package_uninstall", bundle));
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                Logger.debug("replace install app, #pkgName:" + pkgName);
            }
        }

    }
}
