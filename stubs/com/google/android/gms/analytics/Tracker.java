// Stand-in for Google Analytics' Tracker (the analytics service can't be had here): accepts the hits, each with
// the tracker's screen name ("&cd") merged in, and keeps them; getHits() is the stand-in API to read them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker() {
    }

    /** No advertising id exists here, so there is nothing to collect. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(params);
        sent.putAll(hit);
        hits.add(sent);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
