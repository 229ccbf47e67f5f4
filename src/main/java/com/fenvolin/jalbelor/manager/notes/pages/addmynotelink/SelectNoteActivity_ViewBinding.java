/*
 * Binds the diary_list RecyclerView into SelectNoteActivity.mRecyclerView and nulls it on unbind;
 * init dereferences that field, so binding must run first.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class SelectNoteActivity_ViewBinding implements Unbinder {
  private SelectNoteActivity target;

  public SelectNoteActivity_ViewBinding(SelectNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectNoteActivity_ViewBinding(SelectNoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if diary_list is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.diary_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectNoteActivity target = this.target;
    // Unbinding twice throws, because the target reference is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
