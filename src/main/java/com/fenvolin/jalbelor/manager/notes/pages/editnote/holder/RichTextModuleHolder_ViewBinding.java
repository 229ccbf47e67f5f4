/*
 * Binds the two RichTextModuleHolder text views for ButterKnife after the base holder's bindings,
 * and clears them on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class RichTextModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private RichTextModuleHolder target;

  public RichTextModuleHolder_ViewBinding(RichTextModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws if either id is missing from the layout or is not a TextView.
    target.mRichText = Utils.findRequiredViewAsType(source, R.id.notes_rich_text, "field 'mRichText'", TextView.class);
    target.mTextTips = Utils.findRequiredViewAsType(source, R.id.notes_rich_text_tips, "field 'mTextTips'", TextView.class);
  }

  @Override
  public void unbind() {
    RichTextModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat unbind fail at the check above.
    this.target = null;

    target.mRichText = null;
    target.mTextTips = null;

    super.unbind();
  }
}
