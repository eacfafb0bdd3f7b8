// Stand-in for the wearable data layer's DataEventBuffer (the phone-watch device link can't be had here): the data
// events handed to onDataChanged in one call.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public final class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
