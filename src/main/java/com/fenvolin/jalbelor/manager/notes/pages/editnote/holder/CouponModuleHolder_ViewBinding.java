/*
 * ButterKnife binding for CouponModuleHolder: the constructor fills the holder's three view fields
 * from the row view after the base binding has run, and unbind clears them again.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.RotateTextView;

public class CouponModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private CouponModuleHolder target;

  public CouponModuleHolder_ViewBinding(CouponModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the error names
    // the field.
    target.couponValueTV = Utils.findRequiredViewAsType(source, R.id.coupon_value, "field 'couponValueTV'", TextView.class);
    target.couponExplainTV = Utils.findRequiredViewAsType(source, R.id.coupon_explain, "field 'couponExplainTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTV'", RotateTextView.class);
  }

  @Override
  public void unbind() {
    CouponModuleHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponValueTV = null;
    target.couponExplainTV = null;
    target.statusTV = null;

    super.unbind();
  }
}
