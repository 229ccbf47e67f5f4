/*
 * Supplies the edit-note screen's content view settings as an annotation object built in code, and
 * routes handler messages to the viewer. A message with what 20 goes to validateAndUpload, 21 goes
 * to onUploadFinished, and others go to the base class.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import android.os.Message;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class EditNoteViewer_Secretary<T extends EditNoteViewer> extends BaseSecretary<T> {
    /**
     * Implements the annotation interface by hand; annotationType returns ContentView.class so
     * this object reports the same type as a declared ContentView.
     */
    private final ContentView contentView = new ContentView() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }

        @Override
        public boolean appbar() {
            return true;
        }

        @Override
        public boolean overlay() {
            return true;
        }

        @Override
        public int title() {
            // Android never uses 0 as a valid resource id.
            return 0;
        }

        @Override
        public int value() {
            return R.layout.mn_edit_note_layout;
        }
    };

    /**
     * Returns the same instance on every call.
     */
    public ContentView getContentView() {
        return this.contentView;
    }

    @Override
    public void handleMessage(T viewer, Message message) {
        // A what of 21 goes to onUploadFinished and then also reaches super.handleMessage, because the
        // else below belongs only to the 20 check; only 20 stops there.
        if (message.what == 21) {
            viewer.onUploadFinished(message);
        }
        if (message.what == 20) {
            viewer.validateAndUpload(message);
        } else {
            super.handleMessage(viewer, message);
        }
    }
}
