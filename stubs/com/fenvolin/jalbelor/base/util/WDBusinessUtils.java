// Stand-in for the host's business helpers: a caught exception is logged.
package com.fenvolin.jalbelor.base.util;

import android.util.Log;

public class WDBusinessUtils {

    public static void dealWithException(Throwable t) {
        Log.e("business", "caught", t);
    }
}
