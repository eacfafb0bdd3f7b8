// Stand-in for the wearable data layer's MessageEvent (the phone-watch device link can't be had here): a message
// as the listener service receives it.
package com.google.android.gms.wearable;

public final class MessageEvent {
    private final String path, sourceNodeId;
    private final byte[] data;

    MessageEvent(String path, byte[] data, String sourceNodeId) {
        this.path = path;
        this.data = data;
        this.sourceNodeId = sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }
}
