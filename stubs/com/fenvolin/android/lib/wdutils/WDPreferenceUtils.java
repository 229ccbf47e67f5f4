// Stand-in for the host's preference helper (wdutils): the default SharedPreferences of the context.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WDPreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
