// Stand-in for the host's jump target: a page name and the bundle the page is opened with.
package com.fenvolin.jalbelor.base.jump;

import android.os.Bundle;

public class JumpInfo {
    private final String pageName;
    private final Bundle params;

    public JumpInfo(String pageName, Bundle params) {
        this.pageName = pageName;
        this.params = params;
    }

    public String getPageName() {
        return pageName;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "JumpInfo{page=" + pageName + ", params=" + params + "}";
    }
}
