// Stand-in for the host's router: an activity route opens a page by its name through the page bus;
// a service route goes to the handler that another module registered under its name (the video
// centre's "UNIVideoCenterService" is there).
package com.fenvolin.lib.router;

import android.content.Context;

import com.fenvolin.jalbelor.video.VideoCenterPage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KDRouter {
    private static final Map<String, RouteService> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put("UNIVideoCenterService", new VideoCenterPage.Service());
    }

    /** A routed service of another module: does its work and answers through intent.getCallback(). */
    public interface RouteService {
        void onRoute(Context context, RouteIntent intent);
    }

    public static void registerService(String name, RouteService service) {
        SERVICES.put(name, service);
    }

    static RouteService findService(String name) {
        return SERVICES.get(name);
    }

    public static RouteIntent activity(String routeName) {
        return new RouteIntent(routeName, false);
    }

    public static RouteIntent service(String routeName) {
        return new RouteIntent(routeName, true);
    }
}
