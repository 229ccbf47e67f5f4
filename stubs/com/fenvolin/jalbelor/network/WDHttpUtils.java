// Stand-in for the host network module's url helpers.
package com.fenvolin.jalbelor.network;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WDHttpUtils {

    public static String urlDecode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public static String appendUrlParams(String url, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url = appendUrlParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }

    /** Adds key=value (value url-encoded) with '?' or '&', as the url needs. */
    public static String appendUrlParam(String url, String key, String value) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + key + "="
                + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /** True for http(s) addresses, false for local file paths. */
    public static boolean isNetUrl(String url) {
        return url != null && (url.regionMatches(true, 0, "http://", 0, 7)
                || url.regionMatches(true, 0, "https://", 0, 8));
    }
}
