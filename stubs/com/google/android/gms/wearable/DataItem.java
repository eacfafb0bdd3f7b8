// Stand-in for the wearable data layer's DataItem (the phone-watch device link can't be had here): a stored item,
// its uri (wear://<node>/<path>) and bytes.
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {
    private final Uri uri;
    private final byte[] data;

    DataItem(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }
}
