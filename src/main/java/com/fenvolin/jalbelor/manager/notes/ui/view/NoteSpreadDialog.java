package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;

/**
 * "Promote" dialog of a note: names the note and the channels to promote it through, with a close
 * button.
 */
public class NoteSpreadDialog extends Dialog {

    public NoteSpreadDialog(Context context, QualatorNotesListItem note) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mn_dialog_spread);
        ((TextView) findViewById(R.id.header)).setText(note.getTitle());
        findViewById(R.id.fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
