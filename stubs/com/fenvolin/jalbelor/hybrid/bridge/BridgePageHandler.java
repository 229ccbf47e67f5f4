// Stand-in for the hybrid module's bridge handler of "page" calls: opens the page by its name.
package com.fenvolin.jalbelor.hybrid.bridge;

import android.content.Context;
import android.os.Bundle;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

public class BridgePageHandler {
    private final Context mContext;

    public BridgePageHandler(Context context) {
        mContext = context;
    }

    public void openPage(String pageName, Bundle params) {
        IBoostbusService bus = Framework.service("boostbus_service");
        bus.openPage(mContext, pageName, params);
    }
}
