// Stand-in for the share module's result callback.
package com.fenvolin.jalbelor.share.api;

import android.content.Context;

import com.fenvolin.jalbelor.share.model.ShareInfo;

public abstract class ShareHandleCallback {
    protected final Context mContext;

    public ShareHandleCallback(Context context) {
        mContext = context;
    }

    public abstract void onFinished(ShareInfo shareInfo, CharSequence shareId);

    public abstract void onFailed(ShareInfo shareInfo, CharSequence message);
}
