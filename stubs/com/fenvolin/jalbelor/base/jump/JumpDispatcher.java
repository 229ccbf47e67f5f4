// Stand-in for the host's jump handling: a push or a link goes to each registered plug-in's parser;
// the first JumpInfo whose name the plug-in supports is opened as a page with its bundle.
package com.fenvolin.jalbelor.base.jump;

import android.content.Context;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JumpDispatcher {
    private static final List<IJumpParser> PARSERS = new ArrayList<>();

    private JumpDispatcher() {
    }

    public static synchronized void register(IJumpParser parser) {
        PARSERS.removeIf(p -> p.getClass() == parser.getClass());
        PARSERS.add(parser);
    }

    /** @return the JumpInfo that was opened, or null when no plug-in made a supported jump */
    public static JumpInfo dispatchPush(Context context, String pushType, Map<String, String> params)
            throws JumpParamsException {
        for (IJumpParser parser : parsers()) {
            JumpInfo info = parser.parsePushData(pushType, params);
            if (open(context, parser, info)) {
                return info;
            }
        }
        return null;
    }

    public static JumpInfo dispatchLink(Context context, int uriType, Map<String, String> params)
            throws JumpParamsException {
        for (IJumpParser parser : parsers()) {
            JumpInfo info = parser.parseLinkerData(uriType, params);
            if (open(context, parser, info)) {
                return info;
            }
        }
        return null;
    }

    private static synchronized List<IJumpParser> parsers() {
        return new ArrayList<>(PARSERS);
    }

    private static boolean open(Context context, IJumpParser parser, JumpInfo info) {
        if (info == null || !parser.isSupport(info.getPageName())) {
            return false;
        }
        IBoostbusService bus = Framework.service("boostbus_service");
        bus.openPage(context, info.getPageName(), info.getParams());
        return true;
    }
}
