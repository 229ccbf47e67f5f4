// Stand-in for the host's design library: the older name of its alert; the same as TextAlertDialog.
package com.fenvolin.lib.design.widget.dialog;

import android.content.Context;

public class CustomAlertDialog extends TextAlertDialog {

    protected CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends TextAlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
