// Stand-in for the host's design library: the base of the builders of BottomSheetCustomDialog
// subclasses; B is the builder's own type, so its setters chain.
package com.fenvolin.lib.design.widget.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public abstract class BuilderWrapper<B extends BuilderWrapper<B, D>, D extends BottomSheetCustomDialog> {
    private final Context mContext;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;

    public BuilderWrapper(Context context) {
        this(context, 0);
    }

    public BuilderWrapper(Context context, int theme) {
        mContext = theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }

    public Context getContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public B setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return (B) this;
    }

    /** Makes the dialog with createDialog and gives it the common settings. */
    public BottomSheetCustomDialog create() {
        BottomSheetCustomDialog dialog = createDialog();
        dialog.mNegativeText = mNegativeText;
        dialog.mNegativeListener = mNegativeListener;
        return dialog;
    }

    protected abstract BottomSheetCustomDialog createDialog();

    public BottomSheetCustomDialog show() {
        BottomSheetCustomDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
