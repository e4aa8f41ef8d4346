/*
 * Stand-in for the GCM client library's GCMBaseIntentService, which no registry serves: the
 * intent service that hands each GCM message (action com.google.android.c2dm.intent.RECEIVE) to
 * the app's onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }
}
