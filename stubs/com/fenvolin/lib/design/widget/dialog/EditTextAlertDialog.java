// Stand-in for the host's design library: an alert (as TextAlertDialog) with a text field; the buttons'
// listeners get this dialog, whose getEditText() (id android.R.id.edit) holds what was typed.
package com.fenvolin.lib.design.widget.dialog;

import android.content.Context;
import android.widget.EditText;

public class EditTextAlertDialog extends TextAlertDialog {
    private final EditText mEditText;

    protected EditTextAlertDialog(Context context) {
        super(context);
        mEditText = new EditText(context);
        mEditText.setId(android.R.id.edit);
        setView(mEditText);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public static class Builder extends TextAlertDialog.Builder {
        private final Context mContext;
        private int mHint;

        public Builder(Context context) {
            super(context);
            mContext = context;
        }

        public Builder setHint(int hintResId) {
            mHint = hintResId;
            return this;
        }

        @Override
        public EditTextAlertDialog create() {
            EditTextAlertDialog dialog = build(new EditTextAlertDialog(mContext));
            if (mHint != 0) {
                dialog.getEditText().setHint(mHint);
            }
            return dialog;
        }

        @Override
        public EditTextAlertDialog show() {
            EditTextAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
