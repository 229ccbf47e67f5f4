/*
 * Binds an image module row whose source may be a network URL or a local file path, loading it
 * with a placeholder, RGB_565 decoding and a size limit taken from the base holder.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.io.File;

public class ImageModuleHolder extends BaseModuleHolder {

    @BindView(R.id.notes_image_view)
    ImageView mImageIV;

    public ImageModuleHolder(Context context, RecyclerView parent) {
        super(context, parent, R.layout.mn_qualator_notes_item_image_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        String url = item.getUrl();
        String newUrl;
        if (!TextUtils.isEmpty(url) && !WDHttpUtils.isNetUrl(url)) {
            // The decoded size is capped at mImageLimitWidth by mImageLimitHeight from the base
            // holder, and the placeholder shows until loading finishes.
            newUrl = Uri.fromFile(new File(url)).toString();
        } else {
            newUrl = url;
        }
        ((IImageService) Framework.service("image_service")).with(getContext())
                .placeholder(R.drawable.mn_ic_default_img).decodeFormat(Format.RGB_565).size(mImageLimitWidth,
                        mImageLimitHeight).load(newUrl).into(mImageIV);
    }
}
