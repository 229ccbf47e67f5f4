/*
 * Connects DeleteNoteFooter's deleteBt field to the delete_note button in the inflated row, and
 * clears that field again on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.footer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class DeleteNoteFooter_ViewBinding implements Unbinder {
    private DeleteNoteFooter target;

    public DeleteNoteFooter_ViewBinding(DeleteNoteFooter target, View source) {
        this.target = target;

        target.deleteBt = Utils.findRequiredViewAsType(source, R.id.delete_note, "field 'deleteBt'", Button.class);
    }

    @Override
    public void unbind() {
        DeleteNoteFooter target = this.target;
        // Unbind works once: the target is nulled first, so a second call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteBt = null;
    }
}
