/*
 * Shows a reprinted item as a cover image, a logo, a title and a source, and opens the item's URL
 * in a web page when the browse-all view is tapped. The base holder's bind runs first. Then each
 * image is loaded through the image service or cleared, and finally the texts and click listener
 * are set.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public class ReprintModuleHolder extends BaseModuleHolder {

    @BindView(R.id.reprint_img_view)
    ImageView reprintImgView;

    @BindView(R.id.img_view)
    ImageView imgView;

    @BindView(R.id.title)
    TextView reprintTitleTV;

    @BindView(R.id.source)
    TextView reprintSourceTV;

    @BindView(R.id.browse_all)
    View browseAllView;

    public ReprintModuleHolder(Context context, RecyclerView recyclerView) {
        // The layout passed here must contain every view id that ReprintModuleHolder_ViewBinding
        // looks up.
        super(context, recyclerView, R.layout.mn_qualator_notes_item_reprint_module);
    }

    @Override
    protected void onBindViewHolder(int position,final QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        // An empty image URL skips loading, and a recycled holder drops the image it showed before.
        if (!TextUtils.isEmpty(item.getImage())) {
            ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format.RGB_565).load(item.getImage()).into(reprintImgView);
        } else {
            reprintImgView.setImageDrawable(null);
        }
        // The logo follows the same rule as the cover, and both are decoded as RGB_565 at two
        // bytes per pixel.
        if (!TextUtils.isEmpty(item.getLogo())) {
            ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format.RGB_565).load(item.getLogo()).into(imgView);
        } else {
            imgView.setImageDrawable(null);
        }
        reprintTitleTV.setText(item.getTitle());
        reprintSourceTV.setText(item.getSource());
        // A new listener is set on every bind and captures this item, so after recycling a tap
        // opens the URL of the item now shown.
        browseAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url",item.getUrl());
                WDWebPageHelper.openWebPage(getContext(), bundle);
            }
        });
    }
}
