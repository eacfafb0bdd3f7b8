// Stand-in for Google Play services' Api (the services app can't be had here): names an API a client adds.
package com.google.android.gms.common.api;

public final class Api {
}
