// Stand-in for Google Analytics (the analytics service can't be had here): makes trackers that accept the hits.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Hits are accepted when sent, so none wait here. */
    public void dispatchLocalHits() {
    }
}
