/*
 * Supplies the activity's screen setup as a ContentView instance built in code: the
 * mn_add_my_note_link_fragment layout, an app bar, the page overlay enabled and the
 * mn_add_my_note_link title.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class AddMyNoteLinkActivity_Secretary<T extends AddMyNoteLinkActivity> extends BaseSecretary<T> {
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
        // Returns the same single instance on every call, created together with this object.
        return contentView;
    }

}
