/*
 * Connects NotesLinkListHolder's five view fields to the views under the given root, and clears
 * them again. unbind drops its target reference before nulling the fields, so a second call
 * throws.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class NotesLinkListHolder_ViewBinding implements Unbinder {
  private NotesLinkListHolder target;

  public NotesLinkListHolder_ViewBinding(NotesLinkListHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when an id is missing or holds
    // another view type, so the layout must contain all five ids.
    target.notes_date_day = Utils.findRequiredViewAsType(source, R.id.qualator_notes_date_day, "field 'notes_date_day'", TextView.class);
    target.notes_title = Utils.findRequiredViewAsType(source, R.id.qualator_notes_title, "field 'notes_title'", TextView.class);
    target.notes_image = Utils.findRequiredViewAsType(source, R.id.qualator_notes_image, "field 'notes_image'", ImageView.class);
    target.read = Utils.findRequiredViewAsType(source, R.id.qualator_notes_read_num, "field 'read'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.qualator_notes_praise_num, "field 'praise'", TextView.class);
  }

  @Override
  public void unbind() {
    NotesLinkListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notes_date_day = null;
    target.notes_title = null;
    target.notes_image = null;
    target.read = null;
    target.praise = null;
  }
}
