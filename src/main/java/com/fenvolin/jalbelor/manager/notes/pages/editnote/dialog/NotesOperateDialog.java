/*
 * Shows a bottom-sheet dialog whose content is a panel of operation items laid out in a chosen
 * number of columns. The nested Builder stores the items and column count, creates the dialog
 * through its wrapper base, then copies both values onto the dialog. The dialog keeps them in
 * fields and passes them to the panel only when its content view is inflated, so they must be set
 * before that happens.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.lib.design.widget.bottomsheet.BottomSheetCustomDialog;
import com.fenvolin.lib.design.widget.bottomsheet.BuilderWrapper;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanel;
import com.fenvolin.jalbelor.manager.notes.ui.view.OperateItem;

import java.util.ArrayList;

public class NotesOperateDialog extends BottomSheetCustomDialog
{

    /**
     * Items handed to the panel at inflation; when null the panel receives none.
     */
    private ArrayList<OperateItem> operates;

    /**
     * Column count for the panel; stays 0 unless setColumns is called first.
     */
    private int columns;

    @BindView(R.id.common_panel)
    NotesPanel mCommenPanel;

    public NotesOperateDialog(Context context)
    {
        super(context);
    }

    /**
     * Inflates the layout, binds the panel field through ButterKnife, then applies columns and
     * items; setters called after this only change the fields, not the built panel.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.mn_operate_dialog, container, false);
        ButterKnife.bind(this, view);
        if (mCommenPanel != null) {
            mCommenPanel.setColumns(columns);
        }

        if (operates != null) {
            mCommenPanel.setOperate(operates);
        }
        return view;
    }

    public void setOperates(ArrayList<OperateItem> operates) {
        this.operates = operates;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public static final class Builder extends BuilderWrapper<Builder, NotesOperateDialog>
    {

        private ArrayList<OperateItem> operates;

        private int columns;

        /**
         * Routes the public create() through buildDialog so each dialog from this builder gets its
         * items and columns.
         */
        @Override
        public BottomSheetCustomDialog create()
        {
            return buildDialog();
        }

        @Override
        protected BottomSheetCustomDialog createDialog()
        {
            return newDialog();
        }

        public Builder(@NonNull Context context)
        {
            super(context);
        }

        protected NotesOperateDialog newDialog()
        {
            return new NotesOperateDialog(getContext());
        }

        public NotesOperateDialog buildDialog()
        {
            // Calls the base implementation explicitly, because calling create() here would
            // re-enter the override and recurse endlessly.
            NotesOperateDialog dialog = (NotesOperateDialog) super.create();
            dialog.setOperates(operates);
            dialog.setColumns(columns);
            return dialog;
        }

        public NotesOperateDialog.Builder setOperates(ArrayList<OperateItem> operates) {
            this.operates = operates;
            return this;
        }

        public NotesOperateDialog.Builder setColumns(int columns) {
            this.columns = columns;
            return this;
        }
    }
}
