// Stand-in for the wearable data layer's DataMapItem (the phone-watch device link can't be had here): a data
// item's bytes read back as a DataMap.
package com.google.android.gms.wearable;

public final class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(DataMap.fromByteArray(item.getData()));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
