// Stand-in for the host's toast helper (wdutils): a short android Toast.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.widget.Toast;

public class WDToastUtils {

    public static void show(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
