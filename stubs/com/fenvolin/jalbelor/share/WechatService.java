// Stand-in for the WeChat module's service ("wx_service"): WeChat is installed when the package
// manager knows the package "com.tencent.mm".
package com.fenvolin.jalbelor.share;

import android.content.pm.PackageManager;

import com.fenvolin.jalbelor.share.api.IWechatService;
import com.qualator.framework.Framework;

public class WechatService implements IWechatService {

    @Override
    public boolean isInstalled() {
        try {
            Framework.appContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
