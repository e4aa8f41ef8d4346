/*
 * Relays each GCM message's "message" text by an explicit broadcast to NotificationMonitor under
 * the NOTIFICATION_MESSAGE key; PushTest shows the relay ending in a posted notification that
 * opens SplashAct.
 */
package com.brabelor.christmascarols.push;

import android.content.Context;
import android.content.Intent;

import com.brabelor.christmascarols.parser.NotificationMonitor;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the app's GCM messages and hands each one's text to NotificationMonitor.
 */
public class GCMIntentService extends GCMBaseIntentService {
    public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";

    @Override
    protected void onMessage(Context context, Intent intent) {
        Intent notification = new Intent(context, NotificationMonitor.class);
        notification.putExtra(NOTIFICATION_MESSAGE, intent.getStringExtra("message"));
        context.sendBroadcast(notification);
    }
}
