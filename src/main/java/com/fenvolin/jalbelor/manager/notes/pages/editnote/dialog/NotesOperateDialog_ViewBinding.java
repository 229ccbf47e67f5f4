/*
 * Binds the dialog's panel field to the view with id common_panel and clears it again on unbind.
 * The one-argument constructor searches from the dialog window's decor view.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanel;

public class NotesOperateDialog_ViewBinding implements Unbinder
{
    private NotesOperateDialog target;

    @UiThread
    public NotesOperateDialog_ViewBinding(NotesOperateDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotesOperateDialog_ViewBinding(NotesOperateDialog target, View source) {
        this.target = target;

        // Throws, naming the field, when the view is missing or is not a NotesPanel.
        target.mCommenPanel = Utils.findRequiredViewAsType(source, R.id.common_panel, "field 'mCommenPanel'", NotesPanel.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NotesOperateDialog target = this.target;
        // A second unbind throws, since the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommenPanel = null;
    }
}
