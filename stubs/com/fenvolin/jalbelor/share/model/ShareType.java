// Stand-in for the share module's channels, each with the name the share panels show.
package com.fenvolin.jalbelor.share.model;

public enum ShareType {
    MOMENT("朋友圈"),
    WECHAT("微信好友"),
    QZONE("QQ空间"),
    QQ("QQ好友"),
    WEIBO("新浪微博"),
    MOMENT_LONG_PIC("朋友圈长图"),
    WECHAT_LONG_PIC("微信长图"),
    BUYER_NOTE("买家动态"),
    OTHER("更多");

    private final String label;

    ShareType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
