/*
 * Binds the five ReprintModuleHolder view fields for ButterKnife after the base holder's bindings,
 * and nulls them again on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class ReprintModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private ReprintModuleHolder target;

  public ReprintModuleHolder_ViewBinding(ReprintModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is absent from the layout; the four image and text
    // fields are also checked for their view type.
    target.reprintImgView = Utils.findRequiredViewAsType(source, R.id.reprint_img_view, "field 'reprintImgView'", ImageView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", ImageView.class);
    target.reprintTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'reprintTitleTV'", TextView.class);
    target.reprintSourceTV = Utils.findRequiredViewAsType(source, R.id.source, "field 'reprintSourceTV'", TextView.class);
    // browseAllView needs no cast, since the holder only sets a click listener on it.
    target.browseAllView = Utils.findRequiredView(source, R.id.browse_all, "field 'browseAllView'");
  }

  @Override
  public void unbind() {
    ReprintModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of running
    // twice.
    this.target = null;

    target.reprintImgView = null;
    target.imgView = null;
    target.reprintTitleTV = null;
    target.reprintSourceTV = null;
    target.browseAllView = null;

    super.unbind();
  }
}
