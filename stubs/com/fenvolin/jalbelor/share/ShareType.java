// Stand-in for the share module's older channels (the older screens' share panel): each is one of the
// share module's channels under its older name, and shows that channel's name.
package com.fenvolin.jalbelor.share;

public enum ShareType {
    TYPE_WXGROUP(com.fenvolin.jalbelor.share.model.ShareType.MOMENT),
    TYPE_WX(com.fenvolin.jalbelor.share.model.ShareType.WECHAT),
    TYPE_QZONE(com.fenvolin.jalbelor.share.model.ShareType.QZONE),
    TYPE_QQ(com.fenvolin.jalbelor.share.model.ShareType.QQ),
    TYPE_WEIBO(com.fenvolin.jalbelor.share.model.ShareType.WEIBO),
    TYPE_WXGROUP_L(com.fenvolin.jalbelor.share.model.ShareType.MOMENT_LONG_PIC),
    TYPE_WX_L(com.fenvolin.jalbelor.share.model.ShareType.WECHAT_LONG_PIC),
    TYPE_FEED(com.fenvolin.jalbelor.share.model.ShareType.BUYER_NOTE),
    TYPE_OTHERS(com.fenvolin.jalbelor.share.model.ShareType.OTHER);

    private final com.fenvolin.jalbelor.share.model.ShareType channel;

    ShareType(com.fenvolin.jalbelor.share.model.ShareType channel) {
        this.channel = channel;
    }

    public String getLabel() {
        return channel.getLabel();
    }
}
