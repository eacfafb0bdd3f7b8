// Stand-in for the wearable data layer's NodeApi (the phone-watch device link can't be had here): the other side
// is always connected, as the one node PEER.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public final class NodeApi {
    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(Collections.singletonList(Node.PEER)));
    }

    public static final class GetConnectedNodesResult implements Result {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }
    }
}
