/*
 * Binds a group-buying module row from the item's vgroup: the image, the item name, the activity
 * price, a struck-through original price, the total number and an optional status label.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public class GrouponModuleHolder extends BaseModuleHolder {
    @BindView(R.id.img_view)
    ImageView imageView;
    @BindView(R.id.buying_title)
    TextView buyingTitleTV;
    @BindView(R.id.buying_price)
    TextView buyingPriceTV;
    @BindView(R.id.buying_price_org)
    TextView buyingPriceOrgTV;
    @BindView(R.id.buying_people)
    TextView buyingPeopleTV;
    @BindView(R.id.status)
    TextView statusTV;
    public GrouponModuleHolder(Context context, RecyclerView parent) {
        super(context,parent,R.layout.mn_qualator_notes_item_group_buying_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);

        // The item's vgroup must be non-null, because it is read without a check. The image is
        // loaded only for a non-empty URL.
        if (!TextUtils.isEmpty(item.getVgroup().getItemImage())) {
            ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format
                    .RGB_565).load(item.getVgroup().getItemImage()).into(imageView);
        }
        buyingTitleTV.setText(item.getVgroup().getItemName());
        // The activity price is the main price and the original price sits beside it struck
        // through, each prefixed with the currency symbol.
        buyingPriceTV.setText(getContext().getString(R.string.mn_com_currency_symbol)+item.getVgroup().getActivityPrice());
        buyingPriceOrgTV.setText(getContext().getString(R.string.mn_com_currency_symbol)+item.getVgroup().getOriginPrice());
        // Strike-through is added to the paint's flags, which keep anti-aliasing.
        buyingPriceOrgTV.getPaint().setFlags(buyingPriceOrgTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The total number is formatted into the mn_qualator_diary_groupon_total_num string
        // resource.
        buyingPeopleTV.setText(getContext().getString(R.string.mn_qualator_diary_groupon_total_num, item.getVgroup().getTotalNumber()));
        // The status label shows only for a non-empty status and is hidden otherwise.
        if(TextUtils.isEmpty(item.getVgroup().getStatus())) {
            statusTV.setVisibility(View.GONE);
        } else {
            statusTV.setVisibility(View.VISIBLE);
            statusTV.setText(item.getVgroup().getStatus());
        }
    }
}
