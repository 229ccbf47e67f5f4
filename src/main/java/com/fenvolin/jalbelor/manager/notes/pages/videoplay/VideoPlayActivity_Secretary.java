/*
 * Supplies VideoPlayActivity's content-view settings as an object, without reading the annotation
 * from the class. An anonymous ContentView repeats the values declared on the activity: same
 * layout, overlay and appbar true, and title 0 where the class annotation gives none.
 * getContentView returns this one instance.
 */
package com.fenvolin.jalbelor.manager.notes.pages.videoplay;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class VideoPlayActivity_Secretary<T extends VideoPlayActivity> extends BaseSecretary<T> {
    private final ContentView contentView = new ContentView() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }

        @Override
        public int value() {
            return R.layout.mn_video_play_activity;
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
        public boolean appbar() {
            return true;
        }
    };

    @Override
    public ContentView getContentView() {
        return contentView;
    }
}
