/*
 * Host-side helpers for a manual start run such as WatchStart. startServers brings up local
 * weather and elevation HTTP servers on free ports and points the app at them through system
 * properties. show prints every visible non-empty text in an activity's view tree, then lays the
 * tree out, draws it into a bitmap and saves it as a PNG.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import localserver.ElevationServer;
import localserver.WeatherServer;

/** The host's part of a start: the replacement servers, the screen's text and its screenshot. Not a test. */
class Starter {

    /**
     * Port 0 lets the OS pick a free port; the chosen port goes into the base-address property, so
     * this has to run before the app builds its first request.
     */
    static void startServers() throws Exception {
        weatherServer();
        System.setProperty("runnersmap.elevation.base", "http://127.0.0.1:"
                + ElevationServer.start(0, "stubs/localserver/elevation-grid.csv", Integer.MAX_VALUE).getAddress().getPort());
    }

    /** The weather replacement on a free port; the app's weather and icon addresses point at it. */
    static HttpServer weatherServer() throws Exception {
        // Returned so a caller can stop it; WatchTest stops it in finally so the port is not left
        // bound.
        HttpServer weather = WeatherServer.start(0, "stubs/localserver/weather-places.csv");
        String base = "http://127.0.0.1:" + weather.getAddress().getPort();
        System.setProperty("runnersmap.weather.base", base);
        System.setProperty("runnersmap.weathericon.base", base);
        return weather;
    }

    static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:\n" + text);
        // Uses the window's size, or 480 × 800 when the decor view has not been laid out yet
        // (width or height 0), so the bitmap below is never zero-sized.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File(png).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    /**
     * Depth-first walk: an invisible view hides its whole subtree, and empty TextViews are
     * skipped; each line is labelled with the view's simple class name, e.g. "  [TextView] 5.00
     * km".
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  [").append(view.getClass().getSimpleName()).append("] ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
