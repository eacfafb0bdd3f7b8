package jp.gr.java_conf.preyuk.runnersmap;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Starts the watch app as Android would (README: the watch's start command), and the phone its /start asks for. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.gr.java_conf.preyuk.runnersmap")
public class WatchStart {
    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Starter.startServers();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WearActivity activity = Robolectric.buildActivity(WearActivity.class).setup().get();
        // The host builds the phone's main screen that the watch's /start message started, then the phone gets GPS fixes
        TrapActivity phone = WatchTest.startedPhone();
        for (int i = 0; i < 3; i++) WatchTest.fix(phone, 35.6812 + i * 0.0001, 139.7671);
        WatchTest.until(() -> activity.mMode == 1);
        activity.mPauseButton.performClick();
        for (int i = 3; i < 10; i++) WatchTest.fix(phone, 35.6812 + i * 0.0001, 139.7671);
        WatchTest.until(() -> WearActivity.nowRI != null && WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
        Starter.show(activity, "target/watch-start.png");
        System.out.println("== the watch's data page: " + WatchTest.dataPage(activity));
    }
}
