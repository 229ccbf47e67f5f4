package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvolin.jalbelor.manager.notes.R;

/**
 * A TextView whose text is drawn shifted by {@code transX}/{@code transY} and turned by
 * {@code degree} (clockwise, about its centre), e.g. a slanted stamp in a corner.
 */
public class RotateTextView extends TextView {

    private final float mDegree;
    private final float mTransX;
    private final float mTransY;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.textDegree);
        mDegree = a.getFloat(R.styleable.textDegree_degree, 0);
        mTransX = a.getDimension(R.styleable.textDegree_transX, 0);
        mTransY = a.getDimension(R.styleable.textDegree_transY, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTransX, mTransY);
        canvas.rotate(mDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
