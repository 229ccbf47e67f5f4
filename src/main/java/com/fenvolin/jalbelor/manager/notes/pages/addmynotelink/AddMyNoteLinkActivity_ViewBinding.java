/*
 * Binds the diary_list RecyclerView into AddMyNoteLinkActivity.mRecyclerView and clears it again
 * on unbind; init dereferences that field, so binding must run first.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class AddMyNoteLinkActivity_ViewBinding implements Unbinder {
  private AddMyNoteLinkActivity target;

  public AddMyNoteLinkActivity_ViewBinding(AddMyNoteLinkActivity target) {
    // Searches from the window's decor view, so the content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public AddMyNoteLinkActivity_ViewBinding(AddMyNoteLinkActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.diary_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddMyNoteLinkActivity target = this.target;
    // A second unbind throws, since target is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
