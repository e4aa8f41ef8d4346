/*
 * Creates each analytics tracker lazily, on the first getTracker call for its name, from the
 * analytics_id string, and caches it in mTrackers so later calls get the same instance;
 * synchronized stops two concurrent first calls from each creating one.
 */
package com.brabelor.christmascarols;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app's Application: holds the analytics trackers that AnalyticsHelper sends its hits through.
 */
public class Application extends android.app.Application {

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerId, analytics.newTracker(getString(R.string.analytics_id)));
        }
        return mTrackers.get(trackerId);
    }
}
