/*
 * Starts the phone app once under Robolectric, without asserting anything: it starts Starter's
 * servers, grants location permissions, builds TrapActivity and drains the main looper. It then
 * has Starter.show write the screen to target/phone-start.png and prints the map status. Native
 * graphics mode gives the image real rendered pixels.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Starts the phone app as Android would (README: the phone's start command). Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
    @Test
    public void start() throws Exception {
        Starter.startServers();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TrapActivity activity = Robolectric.buildActivity(TrapActivity.class).setup().get();
        // Runs the start-up work the activity posted, so the saved image and the status show its
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Starter.show(activity, "target/phone-start.png");
        System.out.println("== status on the map: " + TrapActivity.mapStatusText);
    }
}
