/*
 * Adds the EditText lookup to the base binding, which has already wired the shared buttons by the
 * time it runs.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class CommTextModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
    private CommTextModuleHolder target;

    public CommTextModuleHolder_ViewBinding(CommTextModuleHolder target, View source) {
        super(target, source);

        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.notes_text_edit, "field 'mEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        // Clears its own field first, then lets the base class clear the buttons; a second call
        // throws.
        CommTextModuleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEditText = null;

        super.unbind();
    }
}
