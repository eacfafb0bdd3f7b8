package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The watch app and the phone-watch link (W1-W7, P14): both apps in one process, joined by the wearable stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /** Runs the main looper until the link's threads have made cond true (they post to it). */
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (cond.getAsBoolean()) return;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("the link never got there");
    }

    /** The host builds the activity that DataLayerListenerService started on the watch's /start message. */
    static TrapActivity startedPhone() throws InterruptedException {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(TrapActivity.class, started[0]).setup().get();
    }

    /** One GPS fix on the phone, a second after the last (as Phone.fix). */
    static void fix(TrapActivity phone, double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setAltitude(40);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
