/*
 * Binds and unbinds the four NoteModuleHolder view fields for ButterKnife, on top of the base
 * holder's bindings.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class NoteModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private NoteModuleHolder target;

  public NoteModuleHolder_ViewBinding(NoteModuleHolder target, View source) {
    // The base binding runs first, so the base holder's views are set before this holder's own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of another type, so the layout
    // must contain all four.
    target.notesTitleTV = Utils.findRequiredViewAsType(source, R.id.notes_title, "field 'notesTitleTV'", TextView.class);
    target.browseNumberTV = Utils.findRequiredViewAsType(source, R.id.browse_number, "field 'browseNumberTV'", TextView.class);
    target.praiseNumberTV = Utils.findRequiredViewAsType(source, R.id.praise_number, "field 'praiseNumberTV'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.notes_img_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoteModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.notesTitleTV = null;
    target.browseNumberTV = null;
    target.praiseNumberTV = null;
    target.imageView = null;

    super.unbind();
  }
}
