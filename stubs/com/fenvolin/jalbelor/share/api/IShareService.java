// Stand-in for the share module's service interface ("share_service").
package com.fenvolin.jalbelor.share.api;

import android.content.Context;

import com.fenvolin.jalbelor.share.model.ShareInfo;

public interface IShareService {

    void share(Context context, ShareInfo info);

    void share(Context context, ShareInfo info, ShareHandleCallback callback);

    /** The older screens' share. */
    void share(Context context, com.fenvolin.jalbelor.share.ShareType type, com.fenvolin.jalbelor.share.ShareInfo info);
}
