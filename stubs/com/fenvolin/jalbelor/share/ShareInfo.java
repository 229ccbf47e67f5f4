// Stand-in for the share module's older share model: what the older screens hand to a channel.
package com.fenvolin.jalbelor.share;

public class ShareInfo {
    public String title;
    public String desc;
    public String imageUrl;
    public String jumpUrl;
    public String ifr;
}
