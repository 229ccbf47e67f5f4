/*
 * Binds a coupon module row: the reduction amount, the spend threshold text and an optional status
 * label, all read from the item's coupon.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.fenvolin.jalbelor.manager.notes.ui.view.RotateTextView;

public class CouponModuleHolder extends BaseModuleHolder {
    @BindView(R.id.coupon_value)
    TextView couponValueTV;
    @BindView(R.id.coupon_explain)
    TextView couponExplainTV;
    @BindView(R.id.status)
    RotateTextView statusTV;
    public CouponModuleHolder(Context context, RecyclerView parent) {
        super(context,parent,R.layout.mn_qualator_notes_item_coupon_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        // The item's coupon must be non-null, because it is read without a check. The value line
        // is the currency symbol followed by the reduce amount, so a reduce of 5 shows the symbol
        // plus 5; the threshold text formats the symbol plus the full amount into a string
        // resource.
        couponValueTV.setText(getContext().getString(R.string.mn_com_currency_symbol) + item.getCoupon().getReduce());
        couponExplainTV.setText(getContext().getString(R.string.mn_qualator_diary_coupon_full, getContext()
                .getString(R.string.mn_com_currency_symbol) + item.getCoupon().getFull()));
        // The status label shows only for a non-empty status and is hidden otherwise, so a
        // recycled row does not keep an old label.
        if(TextUtils.isEmpty(item.getCoupon().getStatus())) {
            statusTV.setVisibility(View.GONE);
        } else {
            statusTV.setVisibility(View.VISIBLE);
            statusTV.setText(item.getCoupon().getStatus());
        }
    }
}
