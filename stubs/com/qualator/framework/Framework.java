// Stand-in for the host framework: the application context and the registry of the host's services.
package com.qualator.framework;

import android.content.Context;

import com.fenvolin.jalbelor.boostbus.BoostbusService;

import java.util.HashMap;
import java.util.Map;

public class Framework {
    private static Context sContext;
    private static final Map<String, Object> SERVICES = new HashMap<>();

    /** Called by the host when the application starts: sets the context and the host's services. */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        SERVICES.clear();
        SERVICES.put("boostbus_service", new BoostbusService());
    }

    public static Context appContext() {
        return sContext;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(String name) {
        return (T) SERVICES.get(name);
    }

    public static synchronized void registerService(String name, Object service) {
        SERVICES.put(name, service);
    }
}
