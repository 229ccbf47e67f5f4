/*
 * Shows a header row carrying a tip text fixed at construction; ButterKnife binds the TextView
 * when the view is created, and every bind writes the tip into it.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.jalbelor.manager.notes.R;

public class RiskHeader extends AttachmentViewHolder {

    @BindView(R.id.risk_tip_tv)
    TextView mRiskTipTV;

    private String tip = "";

    public RiskHeader(Context context, RecyclerView parentView, String tip) {
        super(context, parentView, R.layout.mn_edit_note_risk_tip);
        this.tip = tip;
    }

    @Override
    protected void onViewCreated(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    /**
     * Writes the same tip on every bind, and unlike the footers it does not call the base class's
     * onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(int position) {
        mRiskTipTV.setText(tip);
    }
}
