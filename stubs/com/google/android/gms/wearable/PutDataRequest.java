// Stand-in for the wearable data layer's PutDataRequest (the phone-watch device link can't be had here): a data
// item's path and bytes, ready for DataApi.putDataItem.
package com.google.android.gms.wearable;

public final class PutDataRequest {
    final String path;
    final byte[] data;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
