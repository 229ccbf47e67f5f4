/*
 * ButterKnife binding that fills the four view fields of GoodsModuleHolder from its row view and
 * clears them on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

/**
 * Field ids must match mn_qualator_notes_item_goods_module. unbind nulls the fields and then defers
 * to the base binding.
 */
public class GoodsModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private GoodsModuleHolder target;

  public GoodsModuleHolder_ViewBinding(GoodsModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails when the id is missing or the view is not of the given type, and the
    // message carries the quoted field name.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.goods_img_view, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'mPrice'", TextView.class);
    target.mOldPrice = Utils.findRequiredViewAsType(source, R.id.goods_old_price, "field 'mOldPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsModuleHolder target = this.target;
    // target is nulled before the fields are, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mOldPrice = null;

    super.unbind();
  }
}
