// Stand-in for the host's business helpers: a caught exception is logged; a request error as a toast.
package com.fenvolin.jalbelor.base.util;

import android.content.Context;
import android.util.Log;

import com.fenvolin.jalbelor.base.ui.PageFrame;
import com.fenvolin.jalbelor.network.api.IRequestError;

public class WDBusinessUtils {

    public static void dealWithException(Throwable t) {
        Log.e("business", "caught", t);
    }

    public static void showRequestErrorByToast(Context context, IRequestError error) {
        PageFrame.toast(context, PageFrame.message(error));
    }
}
