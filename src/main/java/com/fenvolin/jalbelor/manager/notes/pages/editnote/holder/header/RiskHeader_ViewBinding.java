/*
 * Connects RiskHeader's mRiskTipTV to the risk_tip_tv view in the row, requiring that view to
 * exist as a TextView, and clears the field on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.header;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class RiskHeader_ViewBinding implements Unbinder {
    private RiskHeader target;

    public RiskHeader_ViewBinding(RiskHeader target, View source) {
        this.target = target;

        target.mRiskTipTV = Utils.findRequiredViewAsType(source, R.id.risk_tip_tv, "field 'mRiskTipTV'", TextView.class);
    }

    @Override
    public void unbind() {
        RiskHeader target = this.target;
        // A second unbind throws, since the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRiskTipTV = null;
    }
}
