// Stand-in for the wearable data layer's MessageApi (the phone-watch device link can't be had here): a message to
// the node PEER is delivered in this process to the app's listener service (onMessageReceived); any other node
// is not connected (status 4000) and gets nothing.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {
    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        boolean connected = Node.PEER.getId().equals(nodeId);
        if (connected) {
            MessageEvent event = new MessageEvent(path, data, Node.PEER.getId());
            WearableListenerService.deliver(client.getContext(), listener -> listener.onMessageReceived(event));
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult(new Status(connected ? 0 : 4000)));
    }

    public static final class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
