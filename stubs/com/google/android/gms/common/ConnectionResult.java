// Stand-in for Google Play services' ConnectionResult (the services app can't be had here): why a connection
// failed. The in-process stand-in link never fails, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
