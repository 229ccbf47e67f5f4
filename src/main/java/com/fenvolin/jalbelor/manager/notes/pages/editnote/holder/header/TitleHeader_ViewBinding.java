/*
 * Connects TitleHeader's title EditText and hint view to notes_title_edit and
 * notes_title_hint_text in the row; the hint is looked up as a plain View with no type check, and
 * unbind clears both fields.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.header;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class TitleHeader_ViewBinding implements Unbinder {
    private TitleHeader target;

    public TitleHeader_ViewBinding(TitleHeader target, View source) {
        this.target = target;

        target.mTitleEditText = Utils.findRequiredViewAsType(source, R.id.notes_title_edit, "field 'mTitleEditText'", EditText.class);
        target.mHitView = Utils.findRequiredView(source, R.id.notes_title_hint_text, "field 'mHitView'");
    }

    @Override
    public void unbind() {
        TitleHeader target = this.target;
        // Unbind runs once; a second call throws because the target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleEditText = null;
        target.mHitView = null;
    }
}
