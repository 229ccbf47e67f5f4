package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import android.os.Bundle;

import com.fenvolin.jalbelor.base.mvp.ViewerActivity;
import com.fenvolin.jalbelor.manager.notes.C;

/**
 * 随记编辑页面
 */
public class EditNoteActivity extends ViewerActivity {

    /**
     * The content view is set only on a fresh start; on recreation the saved state is expected to
     * restore it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The constant names the edit-note contract registered under the same name in
            // Sign_EditNoteContract and Flyer_EditNoteViewer.
            setContentView(C.MANAGER_NOTES_EDITNOTE);
        }
    }

}
