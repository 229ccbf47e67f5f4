// Stand-in for the host router's result callback.
package com.fenvolin.lib.router.callback;

import android.os.Bundle;

import com.fenvolin.lib.router.RouteIntent;

public interface IRouteResultCallback {

    void onResult(RouteIntent routeIntent, int resultCode, Bundle data);

    void onException(RouteIntent routeIntent, Exception e);
}
