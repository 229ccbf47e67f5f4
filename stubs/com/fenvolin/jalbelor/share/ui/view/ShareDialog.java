// Stand-in for the share module's older share dialog: a dialog at the bottom of the screen holding
// a SharePanel.
package com.fenvolin.jalbelor.share.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvolin.jalbelor.share.ShareType;

public class ShareDialog extends Dialog {
    private final SharePanel mPanel;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPanel = new SharePanel(context);
        setContentView(mPanel);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addShareTypes(ShareType[] types) {
        mPanel.addShareTypes(types);
    }

    public void setOnShareListener(SharePanel.OnShareListener listener) {
        mPanel.setOnShareListener(listener);
    }
}
