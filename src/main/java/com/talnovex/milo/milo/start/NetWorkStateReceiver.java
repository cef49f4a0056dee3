/*
 * Restarts the live services of the signed-in user through LiveStarter when a broadcast reports a
 * usable network.
 */
package com.talnovex.milo.milo.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quvideo.vivashow.library.commonutils.NetworkUtils;
import com.talnovex.milo.common.user.UserManager;

/**
 * When the network comes back, the signed-in user's live services connect again.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast replayed at registration is skipped. Only a later change, with the
        // network up and a user signed in, reconnects.
        if (!isInitialStickyBroadcast() && NetworkUtils.isNetworkAvailable(context) && UserManager.isLogin(context)) {
            LiveStarter.getInstance().start();
        }
    }
}
