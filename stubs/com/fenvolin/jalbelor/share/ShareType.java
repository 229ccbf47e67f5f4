// Stand-in for the share module's older channels (the older screens' share panel), each with the
// name the panel shows.
package com.fenvolin.jalbelor.share;

public enum ShareType {
    TYPE_WXGROUP("朋友圈"),
    TYPE_WX("微信好友"),
    TYPE_QZONE("QQ空间"),
    TYPE_QQ("QQ好友"),
    TYPE_WEIBO("新浪微博"),
    TYPE_WXGROUP_L("朋友圈长图"),
    TYPE_WX_L("微信长图"),
    TYPE_FEED("买家动态"),
    TYPE_OTHERS("更多");

    private final String label;

    ShareType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
