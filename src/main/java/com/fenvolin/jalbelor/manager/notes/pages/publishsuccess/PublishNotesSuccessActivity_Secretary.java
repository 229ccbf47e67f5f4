/*
 * Provides the activity's content-view settings as a ContentView instance. It reports the same
 * layout, title and overlay flag as the annotation on PublishNotesSuccessActivity, and sets appbar
 * to true.
 */
package com.fenvolin.jalbelor.manager.notes.pages.publishsuccess;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class PublishNotesSuccessActivity_Secretary<T extends PublishNotesSuccessActivity> extends BaseSecretary<T> {

    /**
     * Keep these values in step with the annotation on the activity. If the two differ, whoever
     * reads this object gets different settings from the annotation.
     */
    private final ContentView contentView = new ContentView() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }
        @Override
        public int value() {
            return R.layout.mn_adddiary_success_activity;
        }
        @Override
        public int title() {
            return R.string.mn_qualator_diary_adding_success_title;
        }
        @Override
        public boolean overlay() {
            return true;
        }
        @Override
        public boolean appbar() {
            return true;
        }
    };
    public ContentView getContentView() {
        return contentView;
    }

}
