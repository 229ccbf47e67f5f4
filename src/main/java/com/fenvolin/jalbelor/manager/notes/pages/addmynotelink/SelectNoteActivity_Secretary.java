/*
 * Supplies SelectNoteActivity's screen setup as a ContentView instance built in code, reusing the
 * link picker's mn_add_my_note_link_fragment layout and mn_add_my_note_link title, with the app
 * bar and page overlay both enabled.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class SelectNoteActivity_Secretary<T extends SelectNoteActivity> extends BaseSecretary<T> {
    private final ContentView contentView = new ContentView() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }

        @Override
        public int value() {
            return R.layout.mn_add_my_note_link_fragment;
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
            return R.string.mn_add_my_note_link;
        }
    };


    @Override
    public ContentView getContentView() {
        // Always returns the one instance created together with this object.
        return contentView;
    }

}
