/*
 * Binds EditNoteViewer's mRecyclerView to the eidt_recyclerView view under the given root and
 * fails if that view is absent or is not a RecyclerView. unbind nulls the field, and because it
 * clears the target first, a second call throws.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class EditNoteViewer_ViewBinding implements Unbinder {
  private EditNoteViewer target;

  public EditNoteViewer_ViewBinding(EditNoteViewer target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.eidt_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditNoteViewer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
