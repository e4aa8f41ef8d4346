/*
 * Broadcast receiver that reads a message extra from an incoming intent and posts it as a
 * status-bar notification. The notification uses a custom layout, opens SplashAct when tapped and
 * removes itself once tapped.
 */
package com.brabelor.christmascarols.parser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.brabelor.christmascarols.R;
import com.brabelor.christmascarols.SplashAct;
import com.brabelor.christmascarols.push.GCMIntentService;

import java.util.Date;

public class NotificationMonitor extends BroadcastReceiver {
  ConnectivityManager conMgr;
  NetworkInfo netInfo;

  private static void generateNotification(Context context, String message) {
    // The current time in milliseconds, truncated to an int, serves as both the notification id
    // and the PendingIntent request code. Calls made at different times therefore add new
    // notifications instead of replacing one, each with its own intent.
    int notificationId = (int) new Date().getTime();
    long when = System.currentTimeMillis();
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification =
        new Notification(R.mipmap.ic_launcher, message, when);
    String title = context.getString(R.string.app_name);
    Intent notificationIntent = new Intent(context, SplashAct.class);
    // These flags reuse a SplashAct already at the top of the task and clear any activities above
    // an existing one.
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent intent =
        PendingIntent.getActivity(context, notificationId, notificationIntent, 0);
    RemoteViews remoteViews =
        new RemoteViews(context.getApplicationContext().getPackageName(),
            R.layout.custom_notification);
    remoteViews.setImageViewResource(R.id.notification_image, R.mipmap.ic_launcher);
    remoteViews.setTextViewText(R.id.notification_text, message);
    // The custom layout replaces the standard view, so the title read above is not shown.
    notification.contentView = remoteViews;
    notification.contentIntent = intent;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notificationManager.notify(notificationId, notification);
  }
  
  // Get the message String from intent
  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extras bundle or any notification failure is caught and printed here, so the
    // receiver never throws.
    try {
      String message =
          intent.getExtras().getString(GCMIntentService.NOTIFICATION_MESSAGE);
      generateNotification(context, message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
