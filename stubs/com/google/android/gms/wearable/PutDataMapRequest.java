// Stand-in for the wearable data layer's PutDataMapRequest (the phone-watch device link can't be had here): a
// DataMap to fill for a path, turned into a PutDataRequest.
package com.google.android.gms.wearable;

public final class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, dataMap.toByteArray());
    }
}
