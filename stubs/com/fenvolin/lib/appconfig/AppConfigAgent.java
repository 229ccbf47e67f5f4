// Stand-in for the host's remote app config: a value set with setConfigParams (by the host or a
// test) under the key path, else the caller's default.
package com.fenvolin.lib.appconfig;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfigAgent {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    /** Sets the value under the key path (e.g. "system", "realnameSwitch"); null removes it. */
    public static void setConfigParams(String value, String... keys) {
        if (value == null) {
            VALUES.remove(String.join("/", keys));
        } else {
            VALUES.put(String.join("/", keys), value);
        }
    }

    public static String getConfigParamsByDefault(Context context, String defaultValue, String... keys) {
        String value = VALUES.get(String.join("/", keys));
        return value == null ? defaultValue : value;
    }

    /** @return the value, or null when none is set */
    public static String getConfigParams(Context context, String... keys) {
        return VALUES.get(String.join("/", keys));
    }
}
