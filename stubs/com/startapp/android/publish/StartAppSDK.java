// Stand-in for the StartApp SDK's entry point (com.startapp.android.publish.StartAppSDK), written from the app's call sites.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

    /**
     * Only logs, while the real SDK initializes itself here.
     */
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        Log.d("StartAppSDK", "init " + developerId + " " + appId);
    }
}
