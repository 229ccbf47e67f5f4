// Stand-in for the WeChat module's service interface ("wx_service").
package com.fenvolin.jalbelor.share.api;

public interface IWechatService {

    boolean isInstalled();
}
