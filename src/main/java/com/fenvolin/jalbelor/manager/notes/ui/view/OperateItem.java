package com.fenvolin.jalbelor.manager.notes.ui.view;

/**
 * One entry of a {@link NotesPanel}: its icon, its title and what a tap on it does.
 */
public class OperateItem {

    private int mIconRes;
    private int mTitleRes;
    private NotesPanel.OnPanelItemClickListener mListener;

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int iconRes) {
        mIconRes = iconRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public void setTitleRes(int titleRes) {
        mTitleRes = titleRes;
    }

    public NotesPanel.OnPanelItemClickListener getOnClickListener() {
        return mListener;
    }

    public void setOnClickListener(NotesPanel.OnPanelItemClickListener listener) {
        mListener = listener;
    }
}
