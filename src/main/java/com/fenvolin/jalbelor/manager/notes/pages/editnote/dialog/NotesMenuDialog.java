/*
 * Bottom-sheet dialog whose content is a NotesPanel grid of menu entries. Its constructor is
 * private, so instances come only through the nested Builder: buildDialog copies the builder's
 * item list and column count onto the dialog, and onCreateContentView later inflates the layout
 * and hands both values to the panel.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.lib.design.widget.bottomsheet.BottomSheetCustomDialog;
import com.fenvolin.lib.design.widget.bottomsheet.BuilderWrapper;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanel;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanelItem;

import java.util.ArrayList;

public class NotesMenuDialog extends BottomSheetCustomDialog {
    private NotesPanel panel;
    private ArrayList<NotesPanelItem> items;
    private int columns;

    private NotesMenuDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup root) {
        // If this runs before the setters have copied their values, the panel gets 0 columns and
        // no items.
        View view = inflater.inflate(R.layout.mn_operate_dialog, root, false);
        panel = (NotesPanel) view.findViewById(R.id.common_panel);
        panel.setColumns(columns);
        // A null list leaves the panel's entries untouched.
        if (items != null) {
            panel.setOperate(items);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setItems(ArrayList<NotesPanelItem> items) {
        this.items = items;
    }

    private void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Collects items and columns with chained setters that return the builder itself; create and
     * buildDialog both return a dialog carrying those values.
     */
    public static final class Builder extends BuilderWrapper<Builder, NotesMenuDialog> {
        private ArrayList<NotesPanelItem> items;
        private int columns;

        public Builder(Context context) {
            super(context, 0);
        }

        @Override
        public NotesMenuDialog create() {
            return buildDialog();
        }

        @Override
        protected NotesMenuDialog createDialog() {
            return newDialog();
        }

        protected NotesMenuDialog newDialog() {
            return new NotesMenuDialog(getContext());
        }

        public NotesMenuDialog buildDialog() {
            // The cast relies on the base builder's create producing a NotesMenuDialog;
            // createDialog supplies one through newDialog.
            NotesMenuDialog dialog = (NotesMenuDialog) super.create();
            dialog.setItems(items);
            dialog.setColumns(columns);
            return dialog;
        }

        public Builder setItems(ArrayList<NotesPanelItem> items) {
            this.items = items;
            return this;
        }

        public Builder setColumns(int columns) {
            this.columns = columns;
            return this;
        }
    }
}
