// Stand-in for the host's system helpers (wdutils): the soft keyboard.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class WDSystemUtils {

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
