// Stand-in for the image library's bitmap target: an ImageView whose loaded image is handed to
// onLoadCompleted (on the main thread) instead of being set on it.
package com.qualator.lib.imagehunter.impl;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class BitmapTarget {
    private final ImageView mView;

    public BitmapTarget(ImageView view) {
        mView = view;
    }

    public ImageView getView() {
        return mView;
    }

    public abstract void onLoadCompleted(Object key, Bitmap resource);
}
