/*
 * Holds one process-wide helper around a Google Analytics Tracker that is kept in a static field
 * shared by all callers. The Activity overload of getInstance caches the analytics id from
 * resources and takes the tracker from the app's Application. The Context overload builds a new
 * tracker from the id cached by the last Activity call, and analyticsId is null before any such
 * call. Every getInstance call replaces the shared tracker, so later events go to whichever
 * tracker was set last. The event, screen-view and custom-metric methods all send through that
 * tracker, except the overloads that take their own Tracker.
 */
package com.brabelor.christmascarols.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brabelor.christmascarols.Application;
import com.brabelor.christmascarols.R;

public class AnalyticsHelper {
    /**
     * Static state shared by every caller: the single helper, the cached id and the current
     * tracker.
     */
    static AnalyticsHelper analyticsHelper;
    static String analyticsId;
    private static Tracker mTracker;
    Context context;
    Activity activity;

    /**
     * The Activity constructor sets both fields, because onStart and onStop need an Activity for
     * reportActivityStart and reportActivityStop.
     */
    private AnalyticsHelper(Activity context) {
        this.context = context;
        this.activity = context;
    }

    /**
     * The Context constructor leaves activity null; activity is set only through the Activity
     * overload of getInstance.
     */
    private AnalyticsHelper(Context context) {
        this.context = context;
    }

    public static AnalyticsHelper getInstance(Activity context) {
        analyticsId = context.getString(R.string.analytics_id);
        if (analyticsHelper != null) {
            // An existing helper is reused and only its activity is swapped; its context keeps
            // whatever it was given first.
            analyticsHelper.activity = context;
        } else {
            analyticsHelper = new AnalyticsHelper(context);
        }

        // The cast requires the app's Application class to be
        // com.brabelor.christmascarols.Application.
        Application application = (Application) context.getApplication();
        mTracker = application.getTracker(Application.TrackerName.APP_TRACKER);

        return analyticsHelper;
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (analyticsHelper != null) {
            // Swaps the context on an existing helper but leaves activity as it was.
            analyticsHelper.context = context;
        } else {
            analyticsHelper = new AnalyticsHelper(context);
        }

        // Creates a new tracker on every call, using the id cached earlier.
        mTracker = GoogleAnalytics.getInstance(analyticsHelper.context).newTracker(analyticsId);

        return analyticsHelper;
    }

    /**
     * Sends through the tracker passed in rather than the shared one; a null value is sent as 0,
     * and the label is prefixed with the activity name.
     */
    public void TrackEvent(Tracker paramTracker, String paramActivityName, String eventCategory, String eventAction, String eventLabel, Long eventValue) {
        if (eventValue == null)
            eventValue = 0L;
        System.out.println("====mTracker:" + paramTracker);
        paramTracker.send(new HitBuilders.EventBuilder()
                .setCategory(eventCategory)
                .setAction(eventAction)
                .setLabel(paramActivityName + " > " + eventLabel)
                .setValue(eventValue)
                .build());
    }

    public void TrackEvent(String eventCategory, String eventAction, String eventLabel, Long eventValue) {
        if (analyticsHelper != null) {
            if (eventValue == null)
                eventValue = 0L;
            System.out.println("====mTracker:" + mTracker);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(eventCategory)
                    .setAction(eventAction)
                    .setLabel(eventLabel)
                    .setValue(eventValue)
                    .build());
        }
    }

    /**
     * The label becomes "activityName > eventLabel"; for example, "Home" and "Play" give "Home >
     * Play".
     */
    public void TrackEvent(String activityName, String eventCategory, String eventAction, String eventLabel, Long eventValue) {
        if (analyticsHelper != null) {
            if (eventValue == null)
                eventValue = 0L;
            System.out.println("====mTracker:" + mTracker);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(eventCategory)
                    .setAction(eventAction)
                    .setLabel(activityName + " > " + eventLabel)
                    .setValue(eventValue)
                    .build());
        }
    }

    public void TrackScreenStarted(String paramActivityName) {
        // The screen name set here stays on the shared tracker and goes with later hits, for
        // example "Home Screen Started".
        mTracker.setScreenName(paramActivityName + " Screen Started");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void TrackScreenStopped(String paramActivityName) {
        mTracker.setScreenName(paramActivityName + " Screen Stopped");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void onStart(String paramScreenCategory, String paramScreenName) {
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        // The arguments land shifted: for the category "Main" and the screen "Carols", the event
        // is sent with category "Carols", action "Carols - Screen Started", label "Main > Carols -
        // Screen Viewed" and value 0.
        TrackEvent(paramScreenCategory, paramScreenName, paramScreenName + " - Screen Started", paramScreenName + " - Screen Viewed", null);
    }

    public void onStop(String paramScreenCategory, String paramScreenName) {
        // The closing event is sent before the activity stop is reported, the reverse of the order
        // in onStart.
        TrackEvent(paramScreenCategory, paramScreenName, paramScreenName + " - Screen Stopped", paramScreenName + " - Screen Closed", null);
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    public void onStop(String paramScreenCategory, String paramScreenName, long timeTaken) {
        // timeTaken is boxed to a Long and sent as the event value instead of 0.
        TrackEvent(paramScreenCategory, paramScreenName, paramScreenName + " - Screen Stopped", paramScreenName + " - Screen Closed", timeTaken);
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    public void sendCustomEvent(double eventValue) {
        // Custom dimension 1 gets the value as text and custom metric 1 gets it as a float; for
        // example, 2.5 sends "2.5" and 2.5f with the tracker's current screen name.
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, eventValue + "")
                .setCustomMetric(1, (float) eventValue)
                .build());
    }

    public void sendCustomEvent(Tracker paramTracker, double eventValue, String eventlabel) {
        // Turns on advertising-id collection for this tracker before sending; the dimension joins
        // the value and the label, as in "2.5 intro".
        paramTracker.enableAdvertisingIdCollection(true);
        paramTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, eventValue + " " + eventlabel)
                .setCustomMetric(1, (float) eventValue)
                .build());
    }

}
