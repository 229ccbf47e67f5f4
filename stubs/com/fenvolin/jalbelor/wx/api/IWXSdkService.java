// Stand-in for the WeChat module's older service interface ("wx_service" as the older screens see
// it); the same service object (share.WechatService) serves it and IWechatService.
package com.fenvolin.jalbelor.wx.api;

public interface IWXSdkService {

    boolean isInstalled();
}
