// Stand-in for the host's common popup registry: page alias per popup view id, read by the host.
package com.fenvolin.jalbelor.base.util;

import java.util.HashMap;
import java.util.Map;

public class WDCommonPopupViewManager {
    public static Map<String, String> COMMON_POPUP_VIEW = new HashMap<>();
}
