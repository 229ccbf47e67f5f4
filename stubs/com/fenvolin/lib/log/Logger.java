// Stand-in for the host's logger: android.util.Log under the logger's tag.
package com.fenvolin.lib.log;

import android.util.Log;

public class Logger {
    private final String mTag;

    Logger(String tag) {
        mTag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void e(String message) {
        Log.e(mTag, message);
    }

    public void e(String message, Throwable t) {
        Log.e(mTag, message, t);
    }

    public void e(Throwable t) {
        Log.e(mTag, String.valueOf(t), t);
    }

    public void d(String message) {
        Log.d(mTag, message);
    }
}
