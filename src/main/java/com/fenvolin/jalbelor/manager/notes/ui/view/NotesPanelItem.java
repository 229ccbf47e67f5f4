package com.fenvolin.jalbelor.manager.notes.ui.view;

/**
 * An entry of the editor's add-module sheet.
 */
public class NotesPanelItem extends OperateItem {

    /**
     * The older editor's (ui/) name for {@link #setTitleRes}.
     */
    public void setTextRes(int textRes) {
        setTitleRes(textRes);
    }

    /**
     * The older editor's (ui/) name for {@link #setOnClickListener}.
     */
    public void setListener(NotesPanel.OnItemClickListener listener) {
        setOnClickListener(listener);
    }
}
