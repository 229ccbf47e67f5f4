// Stand-in for the host's design library: an alert with an optional title, a message and up to two
// buttons (a button with no or empty text is not shown); a button calls its listener, if any, and
// closes the dialog.
package com.fenvolin.lib.design.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TextAlertDialog extends AlertDialog {

    protected TextAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            return setTitle(mContext.getText(titleResId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageResId) {
            return setMessage(mContext.getText(messageResId));
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textResId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textResId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public TextAlertDialog create() {
            return build(new TextAlertDialog(mContext));
        }

        /** Gives the dialog this builder's title, message, buttons and cancelability. */
        protected <D extends TextAlertDialog> D build(D dialog) {
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        public TextAlertDialog show() {
            TextAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
