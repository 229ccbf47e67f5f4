// Stand-in for the host's statistics logging: writes each event to android.util.Log (tag "statistics")
// with the event's string resource name and its arguments.
package com.fenvolin.jalbelor.base.util;

import android.util.Log;

import com.qualator.framework.Framework;

import java.util.Arrays;

public class SendStatisticsLog {

    public static void sendUserLog(String module, int eventResId, String arg1, String arg2, String... extras) {
        send("user", module, eventResId, arg1, arg2, extras);
    }

    /** The older form, with no module. */
    public static void sendUserLog(int eventResId, String arg1, String arg2, String... extras) {
        send("user", null, eventResId, arg1, arg2, extras);
    }

    public static void sendClickLog(String module, int eventResId, String arg1, String arg2) {
        send("click", module, eventResId, arg1, arg2);
    }

    public static void sendExposureLog(String module, int eventResId, String arg1, String arg2, String... extras) {
        send("exposure", module, eventResId, arg1, arg2, extras);
    }

    private static void send(String kind, String module, int eventResId, String arg1, String arg2, String... extras) {
        String event = Framework.appContext().getResources().getResourceEntryName(eventResId);
        Log.i("statistics", kind + " " + module + " " + event + " " + arg1 + " " + arg2 + " " + Arrays.toString(extras));
    }
}
