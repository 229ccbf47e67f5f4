/*
 * ButterKnife binding that sets the single image field of ImageModuleHolder from the row view and
 * clears it on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class ImageModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private ImageModuleHolder target;

  public ImageModuleHolder_ViewBinding(ImageModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // This lookup fails when notes_image_view is missing or is not an ImageView.
    target.mImageIV = Utils.findRequiredViewAsType(source, R.id.notes_image_view, "field 'mImageIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageModuleHolder target = this.target;
    // target is nulled first, so a second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageIV = null;

    super.unbind();
  }
}
