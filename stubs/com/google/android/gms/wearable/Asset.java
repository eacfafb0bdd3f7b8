// Stand-in for the wearable data layer's Asset (the phone-watch device link can't be had here): a blob of bytes
// carried in a DataMap.
package com.google.android.gms.wearable;

import java.io.Serializable;

public final class Asset implements Serializable {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data.clone());
    }

    public byte[] getData() {
        return data;
    }
}
