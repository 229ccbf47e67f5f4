// Stand-in for the host UI framework: the base of its older list adapters.
package com.fenvolin.jalbelor.base.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class FenvoLinAdapter<T> extends BaseAdapter {
    protected Context mContext;

    public FenvoLinAdapter(Context context) {
        mContext = context;
    }
}
