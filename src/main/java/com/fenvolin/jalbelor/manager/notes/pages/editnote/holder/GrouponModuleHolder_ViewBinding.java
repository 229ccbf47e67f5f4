/*
 * ButterKnife binding for GrouponModuleHolder: the constructor fills the holder's six view fields
 * from the row view after the base binding has run, and unbind clears them before handing over to
 * the base.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class GrouponModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private GrouponModuleHolder target;

  public GrouponModuleHolder_ViewBinding(GrouponModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the error names
    // the field; statusTV is bound as a plain TextView here.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imageView'", ImageView.class);
    target.buyingTitleTV = Utils.findRequiredViewAsType(source, R.id.buying_title, "field 'buyingTitleTV'", TextView.class);
    target.buyingPriceTV = Utils.findRequiredViewAsType(source, R.id.buying_price, "field 'buyingPriceTV'", TextView.class);
    target.buyingPriceOrgTV = Utils.findRequiredViewAsType(source, R.id.buying_price_org, "field 'buyingPriceOrgTV'", TextView.class);
    target.buyingPeopleTV = Utils.findRequiredViewAsType(source, R.id.buying_people, "field 'buyingPeopleTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTV'", TextView.class);
  }

  @Override
  public void unbind() {
    GrouponModuleHolder target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.buyingTitleTV = null;
    target.buyingPriceTV = null;
    target.buyingPriceOrgTV = null;
    target.buyingPeopleTV = null;
    target.statusTV = null;

    super.unbind();
  }
}
