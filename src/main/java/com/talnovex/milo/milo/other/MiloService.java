/*
 * A started service with no work and no binding. START_STICKY asks the system to recreate it if
 * its process is killed. onBind returns null, so no component can bind to it.
 */
package com.talnovex.milo.milo.other;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started for anchors: it keeps the app's process running, and so reachable for calls, while the
 * anchor's screens are in the background.
 */
public class MiloService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
