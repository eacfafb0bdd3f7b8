// Stand-in for the wearable data layer's DataApi (the phone-watch device link can't be had here): a data item put
// in this process is delivered to the app's listener service (onDataChanged) as one changed item; an asset's
// bytes are read back from the asset itself.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;

public final class DataApi {
    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(Uri.parse("wear://" + Node.PEER.getId() + request.path), request.data);
        DataEventBuffer events = new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item)));
        WearableListenerService.deliver(client.getContext(), listener -> listener.onDataChanged(events));
        return new PendingResult<DataItemResult>(new DataItemResult(item));
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult(new ByteArrayInputStream(asset.getData())));
    }

    public static final class DataItemResult implements Result {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        public DataItem getDataItem() {
            return dataItem;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }
    }

    public static final class GetFdForAssetResult implements Result {
        private final InputStream inputStream;

        GetFdForAssetResult(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }
    }
}
