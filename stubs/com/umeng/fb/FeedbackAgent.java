// Stand-in for umeng feedback (com.umeng.fb.FeedbackAgent), written from the app's call sites.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Nothing to fetch: the stand-in's feedback stays on the device.
     */
    public void sync() {
        Log.d("FeedbackAgent", "sync");
    }

    public void startFeedbackActivity() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
