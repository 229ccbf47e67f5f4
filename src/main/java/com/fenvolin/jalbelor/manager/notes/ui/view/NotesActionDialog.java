package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.content.Context;

import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;

/**
 * The older list's (ui/) "promote" dialog of a note: the same dialog as {@link NoteSpreadDialog}.
 */
public class NotesActionDialog extends NoteSpreadDialog {

    public NotesActionDialog(Context context, QualatorNotesListItem note) {
        super(context, note);
    }
}
