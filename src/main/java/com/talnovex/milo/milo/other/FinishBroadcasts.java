/*
 * Sends and receives one broadcast through LocalBroadcastManager, so it never leaves the app's
 * process. A screen registers a receiver for ACTION_FINISH_LOGIN and unregisters it before it
 * goes. sendFinishLoginBroadcast reaches every receiver registered at that moment.
 */
package com.talnovex.milo.milo.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-app broadcast that closes the login screen once Home is up.
 */
public class FinishBroadcasts {
    public static final String ACTION_FINISH_LOGIN = "intent.action.finish.login.activity";

    public static void registerFinishLoginReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_FINISH_LOGIN));
    }

    /**
     * Removes the receiver from every filter it was registered with, not only from the finish
     * action.
     */
    public static void unregisterFinishReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendFinishLoginBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FINISH_LOGIN));
    }
}
