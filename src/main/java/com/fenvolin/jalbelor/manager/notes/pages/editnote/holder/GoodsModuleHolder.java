/*
 * Binds a goods module row: the title, the price, an optional struck-through original price and an
 * image, all taken from the item's goods.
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
import com.fenvolin.jalbelor.manager.notes.model.NotesGoods;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public class GoodsModuleHolder extends BaseModuleHolder {

    @BindView(R.id.goods_img_view)
    ImageView mImageView;
    @BindView(R.id.goods_title)
    TextView mTitle;
    @BindView(R.id.goods_price)
    TextView mPrice;
    /**
     * Original-price view; it is visible only when a discount price is set.
     */
    @BindView(R.id.goods_old_price)
    TextView mOldPrice;

    public GoodsModuleHolder(Context context, RecyclerView parent) {
        super(context, parent, R.layout.mn_qualator_notes_item_goods_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        NotesGoods goods = item.getGoods();
        // With no goods the method sets nothing and leaves the views as they were.
        if (goods != null) {
            mTitle.setText(goods.getItemName());

            // Prices are strings and are shown as given, after the currency symbol.
            final String price = goods.getPrice();
            final String priceKill = goods.getPriceKill();
            // A discount price counts only when it is non-empty and not "0". In that case the
            // discount becomes the main price and the regular price is shown struck through: price
            // 99 with priceKill 79 shows the symbol plus 79, then a struck symbol plus 99.
            // Otherwise only the regular price shows and the old-price view is hidden.
            if (!TextUtils.isEmpty(priceKill) && !"0".equals(priceKill)) {
                mOldPrice.setVisibility(View.VISIBLE);
                mPrice.setText(getContext().getString(R.string.mn_com_currency_symbol) + priceKill);
                mOldPrice.setText(getContext().getString(R.string.mn_com_currency_symbol) + price);
                // Strike-through is added to the paint's flags, which keep anti-aliasing.
                mOldPrice.getPaint().setFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mOldPrice.setVisibility(View.GONE);
                mPrice.setText(getContext().getString(R.string.mn_com_currency_symbol) + price);
            }
            // The image load is skipped when the URL is null or empty; the previous image is
            // dropped then.
            if (!TextUtils.isEmpty(goods.getImg())) {
                ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format
                        .RGB_565).load(goods.getImg()).into(mImageView);
            } else {
                mImageView.setImageDrawable(null);
            }
        }
    }
}
