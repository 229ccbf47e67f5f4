// Stand-in for the host's web page helper: h5 url parameters, the safe-address rule (http or https
// on a host of the platform's allow list or a subdomain of one; the host may add hosts) and opening
// the host's page "webView" with the bundle (url, title, isExternSafe).
package com.fenvolin.jalbelor.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WDWebPageHelper {
    private static final Set<String> SAFE_HOSTS = new HashSet<>(Arrays.asList("127.0.0.1", "localhost", "shop.example"));

    public static synchronized void addSafeHost(String host) {
        SAFE_HOSTS.add(host);
    }

    /** Appends "a=b&c=d"-style params to the query of the url, before any #fragment. */
    public static String addH5Params(String url, String params) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String separator = base.indexOf('?') < 0 ? "?" : base.endsWith("?") || base.endsWith("&") ? "" : "&";
        return base + separator + params + (hash < 0 ? "" : url.substring(hash));
    }

    public static synchronized boolean isSafeUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String safe : SAFE_HOSTS) {
            if (host.equals(safe) || host.endsWith("." + safe)) {
                return true;
            }
        }
        return false;
    }

    public static void openWebPage(Context context, Bundle params) {
        IBoostbusService bus = Framework.service("boostbus_service");
        bus.openPage(context, "webView", params);
    }
}
