// Stand-in for the host network module's url helpers.
package com.fenvolin.jalbelor.network;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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
}
