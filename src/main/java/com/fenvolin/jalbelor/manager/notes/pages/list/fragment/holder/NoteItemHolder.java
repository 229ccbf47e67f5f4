/*
 * Shows one note in the notes list. onBindViewHolder fills the date, title, cover image, read and
 * praise counts, and the promote row. A title marked as draft or risk is routed through
 * performSpecTitle, which colours a prefix and hides the buttons and counts. The four click
 * handlers forward a fixed string key through sendMessage, so the receiver tells the actions apart
 * only by KEY_READ, KEY_COPY, KEY_SPREAD or KEY_SHARE.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list.fragment.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.util.ArrayList;

public class NoteItemHolder extends ItemViewHolder<QualatorNotesListItem>
{
    /**
     * These string values are the whole contract with whoever handles sendMessage; renaming one
     * breaks the match on the receiving side.
     */
    public static final String KEY_READ   = "READ";   // 查看
    public static final String KEY_COPY   = "COPY";   // 复制
    public static final String KEY_SPREAD = "SPREAD"; // 推广
    public static final String KEY_SHARE  = "SHARE";  // 分享

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.text_date)
    TextView text_date;
    @BindView(R.id.text_read_count)
    TextView text_read_count;
    @BindView(R.id.text_praise_count)
    TextView text_praise_count;
    @BindView(R.id.image_face)
    ImageView image_face;
    @BindView(R.id.layout_count_text)
    View layout_count_text;
    @BindView(R.id.layout_buttons)
    View layout_buttons;
    @BindView(R.id.line1)
    View line;
    @BindView(R.id.layout_spread)
    View layout_spread;

    /**
     * Inflates mn_holder_note for every holder, so all the ids bound below must exist in that
     * layout.
     */
    public NoteItemHolder(Context context, RecyclerView recyclerView)
    {
        super(context, recyclerView, R.layout.mn_holder_note);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesListItem item)
    {
        // Any exception during binding is printed and passed to WDBusinessUtils.dealWithException,
        // so a bad item leaves a partly filled row rather than crashing the list.
        try
        {
            // 设置创建时间
            text_date.setText(item.getAdd_time_new());
            // 标题
            if ("1".equals(item.getDraft()))
            {
                // Draft is checked first, so an item that is both draft and risk gets the draft
                // prefix.
                performSpecTitle(item);
            } else
            {
                if ("1".equals(item.getRisk()))
                {
                    performSpecTitle(item);
                } else
                {
                    // Holders are reused, so this branch must turn the buttons and counts back on
                    // after a previous draft or risk item hid them.
                    text_title.setText(item.getTitle());
                    layout_buttons.setVisibility(View.VISIBLE);
                    layout_count_text.setVisibility(View.VISIBLE);
                }
            }
            // Counts are filled even for draft or risk items; the views stay hidden but hold
            // current text.
            setImage(item);
            // 浏览次数
            text_read_count.setText(getContext().getString(R.string.mn_notes_read, item.getClick_num()));
            // 赞次数
            text_praise_count.setText(getContext().getString(R.string.mn_notes_praise, item.getPraise()));

            // Reads system/diary_advertise_switch with "0" as the default, so the promote row
            // stays hidden unless the config returns exactly "1".
            String adSwitch = AppConfigAgent.getConfigParamsByDefault(getContext(), "0", new String[]{"system", "diary_advertise_switch"});
            if ("1".equals(adSwitch))
            {
                line.setVisibility(View.VISIBLE);
                layout_spread.setVisibility(View.VISIBLE);
            } else
            {
                line.setVisibility(View.GONE);
                layout_spread.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            // The exception is both printed locally and handed to the business handler.
            e.printStackTrace();
            WDBusinessUtils.dealWithException(e);
        }
    }

    /**
     * 特殊处理title(草稿、违规)
     */
    private void performSpecTitle(QualatorNotesListItem item)
    {
        // Callers only reach here when draft or risk is "1", so pre always gets a prefix plus the
        // title.
        String pre = "";
        if ("1".equals(item.getDraft()))
        {
            pre = getContext().getString(R.string.mn_qualator_diary_pre_str);
            pre += item.getTitle();
        } else if ("1".equals(item.getRisk()))
        {
            pre = "[违规]";
            pre += item.getTitle();
        }
        // The colour and size spans below cover characters 0 to 4, which is exactly the prefix for
        // risk items: "[违规]" is four characters, so for the title "A" only "[违规]" is styled, not
        // "A".
        SpannableStringBuilder ssb = new SpannableStringBuilder(pre);

        ForegroundColorSpan fontSpan = new ForegroundColorSpan(Color.parseColor("#F53939"));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.wd_font_xl));

        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge later is not pulled into the
        // styled range.
        ssb.setSpan(fontSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_title.setText(ssb);
        // Draft and risk items get no action buttons or counts; onBindViewHolder re-shows them for
        // normal items.
        layout_buttons.setVisibility(View.GONE);
        layout_count_text.setVisibility(View.GONE);
    }

    /** 设置图片 */
    private void setImage(QualatorNotesListItem item)
    {
        // Only the first image becomes the cover; a null list, an empty list or an empty first
        // entry all hide the image view.
        ArrayList<String> imgs = item.getImg_list();
        if (null != imgs && !imgs.isEmpty() && !TextUtils.isEmpty(imgs.get(0)))
        {
            // Loaded through the image_service looked up by name. RGB_565 uses two bytes per
            // pixel, which halves bitmap memory for the cover compared with ARGB_8888.
            image_face.setVisibility(View.VISIBLE);
            ((IImageService) Framework.service("image_service"))
                    .with(getContext())
                    .placeholder(R.drawable.mn_ic_diary_default)
                    .decodeFormat(Format.RGB_565)
                    .load(imgs.get(0))
                    .into(image_face);
        } else
        {
            image_face.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_read)
    void onClickRead()
    {
        // Read, copy, spread and share each send only their key, not the item; the receiver has to
        // find the item from context such as the position.
        sendMessage(KEY_READ);
    }

    @OnClick(R.id.layout_copy)
    void onClickCopy()
    {
        sendMessage(KEY_COPY);
    }

    @OnClick(R.id.layout_spread)
    void onClickSpread()
    {
        sendMessage(KEY_SPREAD);
    }

    @OnClick(R.id.layout_share)
    void onClickShare()
    {
        sendMessage(KEY_SHARE);
    }

}
