/*
 * Checks the push path end to end in Robolectric. A GCM message intent handed to GCMIntentService
 * is relayed by broadcast and ends as exactly one posted notification, whose custom view shows the
 * message text and whose tap opens SplashAct.
 */
package com.brabelor.christmascarols;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabelor.christmascarols.push.GCMIntentService;
import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aGcmMessageIsPostedAsANotificationThatOpensTheApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // handleIntent runs the service's intent handling directly, and GCMBaseIntentService
        // routes ACTION_MESSAGE to onMessage.
        Robolectric.buildIntentService(GCMIntentService.class,
                new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", "New carols for Christmas Eve")).handleIntent();
        // The broadcast sent by onMessage is delivered only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification uses a custom contentView, so the text is read by inflating it into a
        // throwaway parent.
        TextView text = (TextView) posted.get(0).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_text);
        assertEquals("New carols for Christmas Eve", text.getText().toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashAct.class.getName(), opens.getComponent().getClassName());
    }
}
