package jp.gr.java_conf.preyuk.runnersmap;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test support: starts the phone app as its users do and feeds it GPS fixes. */
class Phone {
    final ActivityController<TrapActivity> controller;
    final TrapActivity activity;
    private long time = System.currentTimeMillis();

    Phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(TrapActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** One GPS fix, a second after the last one. */
    void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setAltitude(40);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        location.setTime(time += 1000);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** Fixes walking north from (lat, lon) in steps of about `metres`. */
    void walk(double lat, double lon, int count, double metres) {
        for (int i = 0; i < count; i++) fix(lat + i * metres / 111195.0, lon);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
