// Stand-in for the hybrid module's bridge urls: kdbridge://<host>/?module=page&identifier=<page name>
// &param=<url-encoded JSON object of the page's string extras> opens that page.
package com.fenvolin.jalbelor.hybrid.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenvolin.jalbelor.hybrid.bridge.BridgePageHandler;

import java.util.Map;

public class WDBridgeUtil {

    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith("kdbridge://");
    }

    public static void handleBridgeUrl(String url, BridgePageHandler handler) {
        Uri uri = Uri.parse(url);
        if (!"page".equals(uri.getQueryParameter("module"))) {
            Log.w("bridge", "not a page call: " + url);
            return;
        }
        Bundle params = new Bundle();
        String param = uri.getQueryParameter("param");
        if (!TextUtils.isEmpty(param)) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(param).entrySet()) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        handler.openPage(uri.getQueryParameter("identifier"), params);
    }
}
