// Stand-in for the host's page bus: opens a page by its registered name.
package com.fenvolin.jalbelor.boostbus.api;

import android.content.Context;
import android.os.Bundle;

public interface IBoostbusService {

    void openPage(Context context, String pageName);

    void openPage(Context context, String pageName, Bundle params);

    void openPage(Context context, String pageName, Bundle params, int flags);
}
