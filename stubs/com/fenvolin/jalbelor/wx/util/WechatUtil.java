// Stand-in for the WeChat module's picture share helper: fetches the picture, then hands it to
// WeChat as a big image (shareMode 0: moments, 1: a chat), which the share stand-in
// ("share_service") records.
package com.fenvolin.jalbelor.wx.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.qualator.framework.Framework;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WechatUtil {

    public interface ShareMutilPicsCallBackInterface {
        void downloadPicStart();

        void downloadPicEnd();

        void shareStart();
    }

    /** Called on the main thread; the callback runs on the main thread. A picture that cannot be fetched is not shared. */
    public static void shareLogPics(String imageUrl, ShareMutilPicsCallBackInterface callback, int shareMode) {
        callback.downloadPicStart();
        Thread thread = new Thread(() -> {
            boolean fetched;
            try (InputStream in = new URL(imageUrl).openStream()) {
                fetched = in.readAllBytes().length > 0;
            } catch (IOException | RuntimeException e) {
                Log.w("share", "picture not fetched: " + imageUrl, e);
                fetched = false;
            }
            final boolean share = fetched;
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.downloadPicEnd();
                if (share) {
                    callback.shareStart();
                    ShareInfo.Expander channels = ShareInfo.newBuilder("", "", imageUrl, null).expand();
                    IShareService service = Framework.service("share_service");
                    service.share(Framework.appContext(), (shareMode == 0 ? channels.moment() : channels.wechat())
                            .toBigImageMode().build());
                }
            });
        }, "wechat " + imageUrl);
        thread.setDaemon(true);
        thread.start();
    }
}
