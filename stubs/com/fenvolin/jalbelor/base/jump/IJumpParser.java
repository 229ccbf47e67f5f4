// Stand-in for the host's jump-parser contract: a plug-in turns pushes and links into jumps.
package com.fenvolin.jalbelor.base.jump;

import java.util.Map;

public interface IJumpParser {

    /** @return true when the plug-in answers the page of a JumpInfo with this name */
    boolean isSupport(String jumpInfoName);

    JumpInfo parsePushData(String pushType, Map<String, String> params) throws JumpParamsException;

    JumpInfo parseLinkerData(int uriType, Map<String, String> params) throws JumpParamsException;
}
