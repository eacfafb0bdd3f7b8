// Stand-in for the wearable data layer's DataEvent (the phone-watch device link can't be had here): a data item
// that changed.
package com.google.android.gms.wearable;

public final class DataEvent {
    public static final int TYPE_CHANGED = 1;

    private final int type;
    private final DataItem dataItem;

    DataEvent(int type, DataItem dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}
