/*
 * Shows a video item as a cover image with a play icon, and starts playback when the cover is
 * tapped. onBindViewHolder loads the cover and, only when the item has a URL, shows the icon and
 * attaches a listener. playVideo then routes by video type, either to a web page or to the video
 * play page through the boostbus service.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public class VideoModuleHolder extends BaseModuleHolder{

    @BindView(R.id.notes_video_view)
    ImageView mVideoImageView;

    @BindView(R.id.start_video_show)
    ImageView mVideoPlayView;

    public VideoModuleHolder(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.mn_qualator_notes_item_meipai_video_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format.RGB_565).load(item.getFaceurl()).into(mVideoImageView);
        // The three values are copied to final locals, so the listener captures this item's data
        // at bind time.
        final String url = item.getUrl();
        final String title = item.getVideoTitle();
        final String type = item.getVideo_type();
        // Without a URL the click listener is removed, so a recycled view does not keep the
        // listener from an earlier item.
        if (!TextUtils.isEmpty(url)) {
            mVideoPlayView.setVisibility(View.VISIBLE);
            mVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(url, title, type);
                }
            });
        }else{
            mVideoPlayView.setVisibility(View.GONE);
            mVideoImageView.setOnClickListener(null);
        }
    }

    private void playVideo(String url, String videoTitle, String type) {
        String title = videoTitle;
        if (title == null) {
            // An empty title keeps both bundles free of a null title.
            title = "";
        }
        // An empty or null type, or type "2", goes to the in-app player; any other type, such as
        // "1", opens the URL as a web page with isExternSafe set.
        if ( !TextUtils.isEmpty(type) && !"2".equals(type)) {
            // 外链
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            bundle.putString("title",title);
            bundle.putBoolean("isExternSafe", true);
            WDWebPageHelper.openWebPage(Framework.appContext(), bundle);
        } else {
            // 美拍
            Bundle videoPlay = new Bundle();
            videoPlay.putString("video_url", url);
            videoPlay.putString("video_title", title);
            IBoostbusService boostbusService = Framework.service("boostbus_service");
            // The app context is not an Activity, so the page must be started with
            // FLAG_ACTIVITY_NEW_TASK.
            boostbusService.openPage(Framework.appContext(), "VideoPlayPage", videoPlay, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
