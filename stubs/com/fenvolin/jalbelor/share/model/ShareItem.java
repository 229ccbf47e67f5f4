// Stand-in for the share module's panel entry: one channel.
package com.fenvolin.jalbelor.share.model;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {
    private final ShareType shareType;

    ShareItem(ShareType shareType) {
        this.shareType = shareType;
    }

    public static List<ShareItem> newInstance(ShareType... types) {
        List<ShareItem> items = new ArrayList<>();
        for (ShareType type : types) {
            items.add(new ShareItem(type));
        }
        return items;
    }

    public ShareType getShareType() {
        return shareType;
    }
}
