/*
 * Maps each note item to a RecyclerView view type, and each view type to the holder class that
 * draws it. getItemViewType hands off to parseViewType, which reads the item's type string, splits
 * type "1" into 100 or 101 by the item's kind, and parses the result as an int. getItemViewHolder
 * then picks a holder by that number, falling back to the plain text holder.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.lib.design.adapter.recycler.holders.creator.ViewHolderCreator;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;

public class NoteModuleCreator implements ViewHolderCreator<QualatorNotesInfoItem> {
    @Override
    public int getItemViewType(int position ,QualatorNotesInfoItem item) {
        return parseViewType(position ,item);
    }

    public int parseViewType(int position ,QualatorNotesInfoItem item) {
        // Stays 0 when parsing fails, and 0 matches no case in getItemViewHolder, so such items
        // show as plain text.
        int type = 0;
        try {
            String dataType = item.getType();
            if("1".equals(dataType)) {
                // Kind "0" gives 100; any other kind, including null, gives 101. For example, type
                // "1" with kind "2" becomes 101 and maps to RichTextModuleHolder.
                dataType ="0".equals(item.getKind())?"100":"101";
            }
            type = Integer.parseInt(dataType);
        } catch (Exception e) {
            // Reached for a null item, a null type or a non-numeric type such as "abc".
            Logger.getLogger("NoteModuleCreater").e("parse data type exception",e);
        }
        return type;
    }

    @Override
    public Class<? extends ItemViewHolder<? extends QualatorNotesInfoItem>> getItemViewHolder(int type) {
        String key = String.valueOf(type);
        if("100".equals(key)) {
            //默认的纯文本条目类型，未知类型也显示为纯文本
            return CommTextModuleHolder.class;
        }else if("101".equals(key)){
            //富文本类型条目样式
            return RichTextModuleHolder.class;
        }else if("2".equals(key)){
            //图片
            return ImageModuleHolder.class;
        }else if("3".equals(key)) {
            //商品
            return GoodsModuleHolder.class;
        }else if("7".equals(key)) {
            //优惠券
            return CouponModuleHolder.class;
        }else if("5".equals(key)) {
            //分割线
            return DividerModuleHolder.class;
        }else if("8".equals(key)) {
            //拼团
            return GrouponModuleHolder.class;
        }else if("6".equals(key)) {
            //笔记
            return NoteModuleHolder.class;
        }else if("4".equals(key)) {
            //美拍
            return VideoModuleHolder.class;
        }else if("9".equals(key)) {
            return ReprintModuleHolder.class;
        }else if("11".equals(key)) {
            return ContentMyVideoHolder.class;
        }
        return CommTextModuleHolder.class;
    }
}
