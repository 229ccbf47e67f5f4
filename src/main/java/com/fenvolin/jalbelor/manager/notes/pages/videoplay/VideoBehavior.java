/*
 * Empty CoordinatorLayout behavior that keeps the defaults; the two constructors let it be created
 * in code or from a layout attribute.
 */
package com.fenvolin.jalbelor.manager.notes.pages.videoplay;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class VideoBehavior extends CoordinatorLayout.Behavior {


    public VideoBehavior() {
        super();
    }

    public VideoBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
