/*
 * Supplies NoteListFragment's content-view settings as a hand-built ContentView annotation object
 * instead of a declared annotation. The settings are the mn_fragment_list layout, title 0, app bar
 * off and overlay on. BaseSecretary<T> reads them through getContentView.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list.fragment;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.manager.notes.R;

import java.lang.annotation.Annotation;

public class NoteListFragment_Secretary<T extends NoteListFragment>
extends BaseSecretary<T>
{
    /**
     * Built once per secretary and returned unchanged by every getContentView call, so all callers
     * see the same five values.
     */
    private final ContentView contentView = new ContentView()
    {
        @Override
        public Class<? extends Annotation> annotationType()
        {
            return ContentView.class;
        }

        @Override
        public int value()
        {
            return R.layout.mn_fragment_list;
        }

        @Override
        public int title()
        {
            return 0;
        }

        @Override
        public boolean appbar()
        {
            return false;
        }

        @Override
        public boolean overlay()
        {
            return true;
        }
    };

    @Override
    public ContentView getContentView()
    {
        return contentView;
    }
}
