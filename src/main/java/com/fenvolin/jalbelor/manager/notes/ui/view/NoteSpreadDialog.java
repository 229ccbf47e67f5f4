/*
 * Builds a dialog without a title bar for one note and wires its buttons: one closes it, one
 * copies the note url to the clipboard, and one closes it and opens a share sheet offering Moments
 * and WeChat. In that sheet the chosen channel selects its proxy link, falling back to the note
 * url when that link is null or empty. The share itself is built from the note's title, its share
 * image and, for chats only, its content.
 */
package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;
import com.fenvolin.jalbelor.share.widget.bottomsheet.BottomSheetShareDialog;

/**
 * "Promote" dialog of a note: names the note and the channels to promote it through, with a close
 * button. The official-account channel copies the note's link (for an article); the followers channel
 * shares the note to Moments or a WeChat chat, with the channel's own link as the list rows do.
 */
public class NoteSpreadDialog extends Dialog {

    public NoteSpreadDialog(Context context, final QualatorNotesListItem note) {
        super(context);
        // Must come before setContentView; the window drops its title bar so the layout's header
        // view shows the note title instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mn_dialog_spread);
        ((TextView) findViewById(R.id.header)).setText(note.getTitle());
        findViewById(R.id.fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.spread_gzh_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard call reports whether it worked; the toast then confirms the copy
                // or warns, and the dialog closes in either case.
                boolean copied = WDSystemUtils.setClipBoardText(getContext(), note.getUrl());
                WDToastUtils.show(getContext(), copied ? R.string.mn_qualator_diary_list_copy_toast : R.string.mn_warn_clipboard_fail);
                dismiss();
            }
        });
        findViewById(R.id.spread_jiafen_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes before the share sheet opens, so only one of the two is on
                // screen.
                dismiss();
                BottomSheetShareDialog.ShareLayoutItemView itemView = new BottomSheetShareDialog.ShareLayoutItemView("diary_list", 0,
                        ShareItem.newInstance(ShareType.MOMENT, ShareType.WECHAT)) {
                    @Override
                    public void onItemClick(BottomSheetShareDialog dialog, ShareLayout layout, int index, ShareItem shareItem, IShareService service) {
                        boolean moment = shareItem.getShareType() == ShareType.MOMENT;
                        // Moments uses weixinCircle and a chat uses weixin; with no proxy object,
                        // or an empty link, the jump url is the note's own url.
                        String link = note.getProxy_link_shareurl() == null ? null
                                : moment ? note.getProxy_link_shareurl().getWeixinCircle() : note.getProxy_link_shareurl().getWeixin();
                        // Moments gets an empty description and chats get the note content;
                        // "diary_list" is the same source key given to the item view and to the
                        // sheet.
                        ShareInfo.Builder builder = ShareInfo.newBuilder(note.getTitle(), moment ? "" : note.getContent(), note.getShare_img(), "diary_list")
                                .setJumpUrl(TextUtils.isEmpty(link) ? note.getUrl() : link)
                                .setIfr("diary");
                        // expand().moment() or expand().wechat() sets the target channel to match
                        // the item that was tapped.
                        service.share(getContext(), moment ? builder.expand().moment().build() : builder.expand().wechat().build());
                        dialog.dismiss();
                    }
                };
                new BottomSheetShareDialog.Builder(getContext(), "diary_list").addItemView(itemView).setNegativeButton("取消", null).create().show();
            }
        });
    }
}
