/*
 * Supplies NoteListActivity's page settings through one ContentView object built from the
 * annotation interface: the layout mn_activity_list, appbar and overlay both on, and a title value
 * of 0. getContentView returns that same object on every call.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class NoteListActivity_Secretary<T extends NoteListActivity> extends BaseSecretary<T> {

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
            return 0;
        }

        @Override
        public int value() {
            return R.layout.mn_activity_list;
        }
    };

    @Override
    public ContentView getContentView() {
        return contentView;
    }
}
