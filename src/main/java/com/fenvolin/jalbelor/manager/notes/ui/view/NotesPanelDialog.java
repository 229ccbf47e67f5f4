package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvolin.jalbelor.manager.notes.R;

import java.util.ArrayList;

/**
 * The older editor's (ui/) "add module" panel: a {@link NotesPanel} of four columns at the bottom
 * of the screen; each item's listener does the work and closes the dialog.
 */
public class NotesPanelDialog extends Dialog {

    private final NotesPanel mPanel;

    public NotesPanelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mn_operate_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPanel = (NotesPanel) findViewById(R.id.common_panel);
        mPanel.setColumns(4);
    }

    public void setItems(ArrayList<NotesPanelItem> items) {
        mPanel.setOperate(items);
    }
}
