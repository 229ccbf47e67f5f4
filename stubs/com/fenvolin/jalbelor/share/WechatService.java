// Stand-in for the WeChat module's service ("wx_service", under its newer and its older interface):
// WeChat is installed when the package manager knows the package "com.tencent.mm".
package com.fenvolin.jalbelor.share;

import android.content.pm.PackageManager;

import com.fenvolin.jalbelor.share.api.IWechatService;
import com.fenvolin.jalbelor.wx.api.IWXSdkService;
import com.qualator.framework.Framework;

public class WechatService implements IWechatService, IWXSdkService {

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
