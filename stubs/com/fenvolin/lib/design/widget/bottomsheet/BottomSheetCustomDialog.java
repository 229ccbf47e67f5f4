// Stand-in for the host's design library: a dialog at the bottom of the screen, full width, showing the
// subclass's content view with the builder's negative (cancel) button below it.
package com.fenvolin.lib.design.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BottomSheetCustomDialog extends Dialog {
    /** Set by BuilderWrapper. */
    CharSequence mNegativeText;
    DialogInterface.OnClickListener mNegativeListener;

    public BottomSheetCustomDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(onCreateContentView(LayoutInflater.from(getContext()), root));
        if (mNegativeText != null) {
            TextView negative = new TextView(getContext());
            int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
            negative.setPadding(0, padding, 0, padding);
            negative.setGravity(Gravity.CENTER);
            negative.setText(mNegativeText);
            negative.setOnClickListener(v -> {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(this, BUTTON_NEGATIVE);
                }
                dismiss();
            });
            root.addView(negative, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
