/*
 * Common base for the editor's note-block row holders: it works out size limits for images in a
 * row, hides the move-up button on the first row, and turns taps on the delete, up and insert
 * buttons into "delete", "up" and "insert" messages via sendMessage. Every constructor runs init
 * once the parent constructor returns.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;

public class BaseModuleHolder extends ItemViewHolder<QualatorNotesInfoItem> {
    /**
     * Upper bound in pixels on mImageLimitWidth, whatever the screen width.
     */
    private static final int MAX_IMG_WIDTH = 1080;
    @BindView(R.id.notes_text_up)
    ImageView mUp;
    public int mImageLimitWidth;
    public int mImageLimitHeight;

    public BaseModuleHolder(Context context, RecyclerView parent) {
        super(context, parent);
        init();
    }

    protected BaseModuleHolder(Context context, RecyclerView parent, int layoutResId) {
        super(context, parent, layoutResId);
        init();
    }

    protected BaseModuleHolder(Context context, RecyclerView parent, View view) {
        super(context, parent, view);
        init();
    }

    private void init() {
        if (mImageLimitWidth == 0) {
            // Screen width minus the horizontal padding on both sides; a 1440-pixel screen with
            // 48-pixel padding gives 1344, which the check below caps at 1080.
            mImageLimitWidth = (int) (WDDeviceUtils.getScreenWidth(Framework.appContext()) - getContext().getResources().getDimension(R.dimen.wd_padding_horizontal_1) * 2);
            if (mImageLimitWidth > MAX_IMG_WIDTH) {
                mImageLimitWidth = MAX_IMG_WIDTH;
            }
        }
        mImageLimitHeight = WDDeviceUtils.getScreenHeight(Framework.appContext());
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        // The first row has nothing above it to swap with, matching moveItemUp, which ignores
        // position 0.
        if (position == 0) {
            mUp.setVisibility(View.GONE);
        } else {
            mUp.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.notes_text_delete)
    void deleteClikc() {
        sendMessage("delete");
    }

    @OnClick(R.id.notes_text_up)
    void upClikc() {
        sendMessage("up");
    }

    @OnClick(R.id.notes_text_insert)
    void insertClick() {
        sendMessage("insert");
    }
}
