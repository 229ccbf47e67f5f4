// Stand-in for the host's per-module key/value storage (the account module owns the login flag).
package com.fenvolin.jalbelor.framework;

import android.content.SharedPreferences;

import com.qualator.framework.Framework;

public class SharedStorage {

    public enum ModuleName {
        ACCOUNT
    }

    private final SharedPreferences preferences;

    private SharedStorage(ModuleName module) {
        preferences = Framework.appContext().getSharedPreferences(
                "shared_storage_" + module.name().toLowerCase(), 0);
    }

    public static SharedStorage getSharedStorage(ModuleName module) {
        return new SharedStorage(module);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
