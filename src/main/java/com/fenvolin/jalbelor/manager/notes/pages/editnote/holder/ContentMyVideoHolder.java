/*
 * Shows one published video in the notes list as its cover image plus a review-state overlay
 * chosen from the item's status. onViewCreated looks up the views. onBindViewHolder then loads the
 * cover, sets the status texts from remote config, and attaches click handlers. A passed video
 * opens a full-screen player page through the boostbus service. A rejected or deleted video gets
 * an underlined rules link that opens either a bridge page or a web page.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.hybrid.bridge.BridgePageHandler;
import com.fenvolin.jalbelor.hybrid.util.WDBridgeUtil;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

/**
 * 发布内容的视频 holder
 */

public class ContentMyVideoHolder extends BaseModuleHolder {
    /**
     * Cover image; for a passed video it is also the tap target that starts playback.
     */
    private ImageView mVideoImageView;
    private ImageView mVideoPlayView;
    /**
     * Status title and subtitle overlays; both are hidden for a passed video and shown for the
     * in-review and rejected statuses.
     */
    private TextView mVideoStatusTitle;
    private TextView mVideoStatusSubTitle;

    // 视频状态
    private static final int VIDEO_STATUS_AUDITING = 0; // 审核中
    /**
     * Status values are compared against item.getStatus(). AUDITING and RETRY share the in-review
     * display, and REJECTED and DELETED share the rejected display. Any other value matches no
     * branch and leaves the status views as they were.
     */
    private static final int VIDEO_STATUS_PASSED = 1; // 通过
    private static final int VIDEO_STATUS_REJECTED = 2; // 被驳回
    private static final int VIDEO_STATUS_RETRY = 3; // 重试
    private static final int VIDEO_STATUS_DELETED = 4; // 被删除


    /**
     * Inflates mn_content_my_video_view through the base holder.
     */
    public ContentMyVideoHolder(Context context, RecyclerView parent) {
        super(context,parent, R.layout.mn_content_my_video_view);
    }

    @Override
    protected void onBindViewHolder(int position, final QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);

        // An empty or null cover URL falls back to the face URL, so an item with an empty
        // cover_url loads its faceurl instead; either one is decoded as RGB_565.
        String coverUrl = item.getCover_url();
        String imageUrl = TextUtils.isEmpty(coverUrl) ? item.getFaceurl() : coverUrl;
        ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format.RGB_565)
                .load(imageUrl).into(mVideoImageView);
        // Only the passed state hides the status text and attaches a click listener that opens the
        // player; a recycled holder drops the listener of the item that it showed before.
        mVideoImageView.setOnClickListener(null);
        if (item.getStatus() == VIDEO_STATUS_PASSED) {
            // 审核通过，隐藏状态文案
            mVideoStatusTitle.setVisibility(View.GONE);
            mVideoStatusSubTitle.setVisibility(View.GONE);
            mVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo(item.getVid());
                }
            });
        } else if (item.getStatus() == VIDEO_STATUS_AUDITING || item.getStatus() == VIDEO_STATUS_RETRY) {
            // 审核中
            String title = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "审核中",
                    new String[] { "system", "video_risk_info", "inReview", "title" });
            // Both texts are read from remote config under the system/video_risk_info/inReview
            // keys, with the first string argument passed as the default; the rejected branch
            // below follows the same pattern with its own keys.
            String subTitle = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "预计24小时内审核完成\n审核通过后此视频才能展示给买家",
                    new String[] { "system", "video_risk_info", "inReview", "detail" });
            mVideoStatusTitle.setVisibility(View.VISIBLE);
            mVideoStatusSubTitle.setVisibility(View.VISIBLE);
            mVideoStatusTitle.setText(title);
            // Config values may hold the two characters backslash and n instead of a line break,
            // and replace turns them into real breaks; the built-in default already has a real
            // break, so it passes through unchanged.
            mVideoStatusSubTitle.setText(subTitle.replace("\\n", "\n"));
        } else if (item.getStatus() == VIDEO_STATUS_REJECTED || item.getStatus() == VIDEO_STATUS_DELETED) {
            // 审核不通过或删除
            mVideoStatusTitle.setVisibility(View.VISIBLE);
            mVideoStatusSubTitle.setVisibility(View.VISIBLE);
            String title = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "审核未通过",
                    new String[] { "system", "video_risk_info", "rejected", "title" });
            String subTitle = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "含违规内容，请更换视频\n规则详见 ",
                    new String[] { "system", "video_risk_info", "rejected", "detail" });
            // The escape handling is the same as for the in-review subtitle, and it runs before
            // concatenation so that the span offsets below count the final characters.
            subTitle = subTitle.replace("\\n", "\n");
            String subLabel = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "《示例平台视频管理规范》",
                    new String[] { "system", "video_risk_info", "rejected", "buttonTitle" });
            mVideoStatusTitle.setText(title);
            // The label is appended after the detail text and only the label is underlined: the
            // span runs from the total length minus the label length to the end, so a 10-character
            // subtitle plus an 8-character label underlines offsets 10 to 18.
            SpannableString spannableString = new SpannableString(subTitle + subLabel);
            spannableString.setSpan(new UnderlineSpan(), spannableString.length() - subLabel.length(),
                    spannableString.length(), 0);
            mVideoStatusSubTitle.setText(spannableString);
            // The whole subtitle is the click target, not only the underlined label.
            mVideoStatusSubTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rules URL is read from config on each click rather than at bind time, so
                    // a changed config value is used without rebinding the row.
                    String url = AppConfigAgent.getConfigParams(Framework.appContext(),
                            new String[] { "system", "video_risk_info", "rejected", "url" });
                    // An empty or missing config value falls back to the built-in bridge URL.
                    if (TextUtils.isEmpty(url)) {
                        url = "kdbridge://app.example/?module=page&identifier=webView&param=%7B%22url%22%3A%22https%3A%2F%2Fpages.example%2Fgaia%2F18243%2F77b87d3c.html%22%7D&bridgeParam=%7B%22action%22%3A%22call%22%7D";
                    }
                    // Bridge URLs are dispatched to a BridgePageHandler for this context; any
                    // other URL is opened by the web page helper with the URL under the key "url".
                    if(WDBridgeUtil.isBridgeUrl(url)) {
                        WDBridgeUtil.handleBridgeUrl(url,new BridgePageHandler(getContext()));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        WDWebPageHelper.openWebPage(getContext(),bundle);
                    }
                }
            });
        }
    }

    @Override
    protected void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        // Views are looked up by id here; the fields stay null until this has run, so binding
        // depends on it being called first.
        mVideoImageView = itemView.findViewById(R.id.video_image_view);
        mVideoPlayView = itemView.findViewById(R.id.video_play_view);
        mVideoStatusTitle = itemView.findViewById(R.id.video_status_title);
        mVideoStatusSubTitle = itemView.findViewById(R.id.video_status_sub_title);
    }

    /**
     * Opens the VideoSimpleFullPlayPage page through the boostbus service, passing the video id
     * under the key "video_vid".
     */
    private void playVideo(String vid) {
        Bundle bundle = new Bundle();
        bundle.putString("video_vid", vid);
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(getContext(),
                "VideoSimpleFullPlayPage", bundle);
    }
}
