package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.WeatherServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "jp.gr.java_conf.preyuk.runnersmap")
public class PhoneRunTest {
    private HttpServer weather;

    @Before
    public void servers() throws Exception {
        weather = WeatherServer.start(0, "stubs/localserver/weather-places.csv");
        String base = "http://127.0.0.1:" + weather.getAddress().getPort();
        System.setProperty("runnersmap.weather.base", base);
        System.setProperty("runnersmap.weathericon.base", base);
    }

    @After
    public void stop() {
        weather.stop(0);
    }

    @Test
    public void explore() {
        System.out.println("now=" + System.currentTimeMillis());
        Phone p = new Phone();
        TrapActivity a = p.activity;
        System.out.println("mode=" + a.mode + " status=" + TrapActivity.statusText2 + " btn=" + a.pauseButton.getText() + " vis=" + a.pauseButton.getVisibility());
        p.walk(35.6938, 139.7034, 3, 0);
        System.out.println("mode=" + a.mode + " status=" + TrapActivity.statusText2 + " btn=" + a.pauseButton.getText() + " vis=" + a.pauseButton.getVisibility());
        a.pauseButton.performClick();
        Phone.idle();
        System.out.println("mode=" + a.mode + " status=" + TrapActivity.statusText2 + " btn=" + a.pauseButton.getText() + " vis=" + a.pauseButton.getVisibility());
        p.walk(35.6938, 139.7034, 13, 100);
        System.out.println("mode=" + a.mode + " size=" + TrapActivity.runningInfo.size() + " dist=" + TrapActivity.runningInfo.getDistance() + " markers=" + a.map.getMarkers().size() + " lines=" + a.map.getPolylines().size() + " now=" + System.currentTimeMillis() + " start=" + TrapActivity.runningInfo.getStartTime() + " times=" + TrapActivity.runningInfo.getTimes());
        for (com.google.android.gms.maps.model.Marker m : a.map.getMarkers()) System.out.println(" marker " + m.getTitle() + " / " + m.getSnippet());
        a.pauseButton.performClick();
        Phone.idle();
        System.out.println("mode=" + a.mode + " btn=" + a.pauseButton.getText() + " vis=" + a.pauseButton.getVisibility() + " markers=" + a.map.getMarkers().size());
        a.map.showInfoWindow(a.currentMarker);
        System.out.println("iw=" + ((android.widget.Button) a.map.getInfoWindowView().findViewById(R.id.button)).getText());
        a.map.clickInfoWindow(a.currentMarker);
        Phone.idle();
        System.out.println("mode=" + a.mode + " btn=" + a.pauseButton.getText() + " vis=" + a.pauseButton.getVisibility() + " markers=" + a.map.getMarkers().size());
    }
}
