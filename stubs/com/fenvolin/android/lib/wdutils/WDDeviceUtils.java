// Stand-in for the host's device utilities (wdutils): screen size in pixels.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;

public class WDDeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
