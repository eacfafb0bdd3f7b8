// Stand-in for the wearable data layer's entry point Wearable (the phone-watch device link can't be had here):
// its APIs deliver inside this one process, where both apps run.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
