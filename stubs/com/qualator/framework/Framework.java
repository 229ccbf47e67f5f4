// Stand-in for the host framework: the application context and the registry of the host's services.
package com.qualator.framework;

import android.content.Context;

import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.jalbelor.boostbus.PageService;
import com.fenvolin.jalbelor.image.ImageService;
import com.fenvolin.jalbelor.share.ShareService;
import com.fenvolin.jalbelor.share.WechatService;
import com.fenvolin.jalbelor.shop.management.ShopManagerService;
import com.fenvolin.jalbelor.verification.VerificationService;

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
        SERVICES.put("page_service", new PageService(sContext));
        SERVICES.put("image_service", new ImageService());
        SERVICES.put("share_service", new ShareService());
        SERVICES.put("wx_service", new WechatService());
        SERVICES.put("VerificaitonService", new VerificationService());
        SERVICES.put("ShopManagerService", new ShopManagerService());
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
