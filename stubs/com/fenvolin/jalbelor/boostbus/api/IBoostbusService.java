// Stand-in for the host's page bus: opens a page by its registered name.
package com.fenvolin.jalbelor.boostbus.api;

import android.content.Context;
import android.os.Bundle;

public interface IBoostbusService {

    void openPage(Context context, String pageName);

    void openPage(Context context, String pageName, Bundle params);

    void openPage(Context context, String pageName, Bundle params, int flags);

    /** Result callback of a page opened for result (no member is used by the plug-in). */
    interface OpenPageCallback {
    }

    /** Callback of a page opened for a JS bridge (no member is used by the plug-in). */
    interface JSBridgePageCallback {
    }
}
