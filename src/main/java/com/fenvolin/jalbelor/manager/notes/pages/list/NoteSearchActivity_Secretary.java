/*
 * Supplies NoteSearchActivity's ContentView settings in code: layout
 * R.layout.mn_note_search_activity, with the app bar and page overlay enabled and title resource
 * 0. getContentView returns the same anonymous instance on every call; it is created when the
 * secretary is constructed.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class NoteSearchActivity_Secretary<T extends NoteSearchActivity> extends BaseSecretary<T> {
    private final ContentView contentView = new ContentView() {
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }

        public boolean appbar() {
            return true;
        }

        public boolean overlay() {
            return true;
        }

        public int title() {
            return 0;
        }

        public int value() {
            return R.layout.mn_note_search_activity;
        }
    };
    public NoteSearchActivity_Secretary()
    {
    }

    public ContentView getContentView()
    {
        return contentView;
    }
}
