// Stand-in for the wearable data layer's WearableListenerService (the phone-watch device link can't be had here):
// messages and data items sent in this process reach the service the manifest declares for the listener action,
// made once per application on the first delivery and called on the main thread, like a binder call arriving.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class WearableListenerService extends Service {
    private static WearableListenerService listener;

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context context) {
        attachBaseContext(context);
        onCreate();
    }

    static void deliver(Context context, Consumer<WearableListenerService> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context app = context.getApplicationContext();
            if (listener == null || listener.getBaseContext() != app) {
                Intent intent = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setPackage(app.getPackageName());
                String name = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
                try {
                    listener = (WearableListenerService) app.getClassLoader().loadClass(name).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                listener.attach(app);
            }
            call.accept(listener);
        });
    }
}
