// Stand-in for the host's page intent: opens a page by its name (resolved by the page bus, see
// BoostbusService.pageIntent) with extras and flags.
package com.fenvolin.jalbelor.base.page.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;

public class PageIntent {
    protected String mPageName;
    private final Context mContext;
    private Bundle mExtras;
    private int mFlags;

    public PageIntent(Context context, String pageName) {
        mContext = context;
        mPageName = pageName;
    }

    public static PageIntent page(Context context, String pageName) {
        return new PageIntent(context, pageName);
    }

    public PageIntent putExtra(String key, String value) {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        mExtras.putString(key, value);
        return this;
    }

    public PageIntent putExtras(Bundle extras) {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        mExtras.putAll(extras);
        return this;
    }

    public PageIntent setFlags(int flags) {
        mFlags = flags;
        return this;
    }

    /** @return the extras, or null when none was put */
    public Bundle getExtras() {
        return mExtras;
    }

    public String getStringExtra(String key) {
        return mExtras == null ? null : mExtras.getString(key);
    }

    public void open() {
        open(mPageName);
    }

    /** Starts the page from the activity given at construction; the result comes to its onActivityResult. */
    public void openForResult(int requestCode) {
        Intent intent = BoostbusService.pageIntent(mContext, mPageName, mExtras, mFlags);
        if (intent != null) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    /** Opens the page; this stand-in hands no result to the callback. */
    public void openForResult(IBoostbusService.OpenPageCallback pageCallback) {
        // not open(): a subclass's override of open() would run its own checks again
        open(mPageName);
    }

    /** Opens the page of the given name with this intent's extras (JS bridge form). */
    public void open(String pageName, IBoostbusService.JSBridgePageCallback callback) {
        open(pageName);
    }

    private void open(String pageName) {
        Intent intent = BoostbusService.pageIntent(mContext, pageName, mExtras, mFlags);
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
