// Stand-in for the host's page bus: opens a page by its registered name.
package com.fenvolin.jalbelor.boostbus.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IBoostbusService {

    void openPage(Context context, String pageName);

    void openPage(Context context, String pageName, Bundle params);

    void openPage(Context context, String pageName, Bundle params, int flags);

    void openPageForResult(Activity activity, String pageName, Bundle params, int requestCode);

    void openPageForResult(Activity activity, String pageName, Bundle params, int flags, int requestCode);

    void openPageFromFragment(Fragment fragment, String pageName, Bundle params, int requestCode);

    void openPageFromFragment(Fragment fragment, String pageName, Bundle params, int flags, int requestCode);

    /** Result callback of a page opened for result (no member is used by the plug-in). */
    interface OpenPageCallback {
    }

    /** Callback of a page opened for a JS bridge (no member is used by the plug-in). */
    interface JSBridgePageCallback {
    }
}
