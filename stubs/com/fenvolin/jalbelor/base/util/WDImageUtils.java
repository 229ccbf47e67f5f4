// Stand-in for the host's image helpers: an image's size as its address gives it ("w" and "h" query
// parameters), else the default.
package com.fenvolin.jalbelor.base.util;

import android.net.Uri;

public class WDImageUtils {

    public static int getUrlBitmapWidth(String url, int defaultWidth) {
        return parameter(url, "w", defaultWidth);
    }

    public static int getUrlBitmapHeight(String url, int defaultHeight) {
        return parameter(url, "h", defaultHeight);
    }

    private static int parameter(String url, String name, int defaultValue) {
        try {
            Uri uri = Uri.parse(url);
            return Integer.parseInt(uri.isHierarchical() ? uri.getQueryParameter(name) : null);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
