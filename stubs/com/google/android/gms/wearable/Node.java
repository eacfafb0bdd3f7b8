// Stand-in for the wearable data layer's Node (the phone-watch device link can't be had here): both apps run in
// one process, so each side sees the other as the one node PEER.
package com.google.android.gms.wearable;

public final class Node {
    static final Node PEER = new Node("peer", "Peer");

    private final String id, displayName;

    private Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
