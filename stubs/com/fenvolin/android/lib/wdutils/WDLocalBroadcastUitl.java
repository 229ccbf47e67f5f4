// Stand-in for the host's local broadcast helper (wdutils): androidx LocalBroadcastManager of the
// application context, the same instance LocalBroadcastManager.getInstance(activity) gives.
package com.fenvolin.android.lib.wdutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WDLocalBroadcastUitl {

    private static LocalBroadcastManager manager(Context context) {
        return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        manager(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        manager(context).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        manager(context).sendBroadcast(intent);
    }
}
