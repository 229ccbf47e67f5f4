// Stand-in for the host router's route builder: name, extras, result callback, action.
package com.fenvolin.lib.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.lib.router.callback.IRouteResultCallback;

public class RouteIntent {
    private final String mName;
    private final boolean mService;
    private final Bundle mExtras = new Bundle();
    private IRouteResultCallback mCallback;

    RouteIntent(String name, boolean service) {
        mName = name;
        mService = service;
    }

    public String getName() {
        return mName;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public IRouteResultCallback getCallback() {
        return mCallback;
    }

    public RouteIntent putExtra(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public RouteIntent putExtra(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }

    public RouteIntent setCallback(IRouteResultCallback callback) {
        mCallback = callback;
        return this;
    }

    public void action(Context context) {
        if (mService) {
            KDRouter.RouteService service = KDRouter.findService(mName);
            if (service != null) {
                service.onRoute(context, this);
                return;
            }
        } else {
            Intent intent = BoostbusService.pageIntent(context, mName, mExtras, 0);
            if (intent != null) {
                context.startActivity(intent);
                return;
            }
        }
        Exception e = new IllegalStateException("no route " + mName);
        Log.w("router", e.getMessage());
        if (mCallback != null) {
            mCallback.onException(this, e);
        }
    }
}
