// Stand-in for the share module's service ("share_service"). WeChat, QQ, Weibo and the buyers' feed
// are outside apps, so each share is logged (tag "share") and kept in sent(), in order; the clipboard
// channel also puts the jump url on Android's ClipboardManager. The older screens' shares are kept
// the same way, on the channel of the same name.
package com.fenvolin.jalbelor.share;

import android.content.Context;
import android.util.Log;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.api.ShareHandleCallback;
import com.fenvolin.jalbelor.share.model.BuildWrapper;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareInfoClipboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareService implements IShareService {
    private static final List<ShareInfo> SENT = new CopyOnWriteArrayList<>();

    /** Every share made, first first (the list itself: a test may clear it). */
    public static List<ShareInfo> sent() {
        return SENT;
    }

    @Override
    public void share(Context context, ShareInfo info) {
        share(context, info, null);
    }

    @Override
    public void share(Context context, ShareInfo info, ShareHandleCallback callback) {
        // the long-picture callers may hand over no share
        if (info == null) {
            return;
        }
        Log.i("share", info.toString());
        SENT.add(info);
        if (info instanceof ShareInfoClipboard && !WDSystemUtils.setClipBoardText(context, info.getJumpUrl())) {
            if (callback != null) {
                callback.onFailed(info, "no clipboard");
            }
            return;
        }
        if (callback != null) {
            callback.onFinished(info, info.getChannel());
        }
    }

    @Override
    public void share(Context context, ShareType type, com.fenvolin.jalbelor.share.ShareInfo info) {
        ShareInfo.Expander channels = ShareInfo.newBuilder(info.title, info.desc, info.imageUrl, null)
                .setJumpUrl(info.jumpUrl).setIfr(info.ifr).expand();
        BuildWrapper<? extends ShareInfo> channel;
        switch (type) {
            case TYPE_WXGROUP:
                channel = channels.moment();
                break;
            case TYPE_WX:
                channel = channels.wechat();
                break;
            case TYPE_QZONE:
                channel = channels.qzone();
                break;
            case TYPE_QQ:
                channel = channels.qq();
                break;
            case TYPE_WEIBO:
                channel = channels.weibo();
                break;
            case TYPE_WXGROUP_L:
                channel = channels.moment().toBigImageMode();
                break;
            case TYPE_WX_L:
                channel = channels.wechat().toBigImageMode();
                break;
            case TYPE_FEED:
                channel = channels.buyerNote(null);
                break;
            default:
                channel = channels.other();
                break;
        }
        share(context, channel.build());
    }
}
