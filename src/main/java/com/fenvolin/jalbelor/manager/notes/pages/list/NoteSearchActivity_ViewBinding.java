/*
 * Binds NoteSearchActivity's recycler field to the required view R.id.recycler, searching the
 * window's decor view when no source view is given. unbind clears both the field and the stored
 * target, and a second unbind throws IllegalStateException.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class NoteSearchActivity_ViewBinding implements Unbinder {
  private NoteSearchActivity target;

  public NoteSearchActivity_ViewBinding(NoteSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoteSearchActivity_ViewBinding(NoteSearchActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
