/*
 * Search screen for notes: a submitted query is sent as a paged "sellerSearch" request, and the
 * results fill an AbsAdapter shown in the recycler, while a PageLoader asks for later pages with
 * the same keyword. Tapping an item opens the edit page, and a long press confirms and then
 * deletes the note. The adapter's READ, COPY and SHARE messages preview the note, copy its link or
 * open a share sheet. mKeyWord and mPageNum are shared by first-page and later-page requests, so a
 * new search must reset the page before paging goes on. A local broadcast sent after a delete sets
 * isNeedRefresh, and onResume then repeats the last search from page zero.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.utils.DensityUtils;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.page.intent.PageIntent;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatSearchActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.web.WebPageIntent;
import com.fenvolin.jalbelor.manager.notes.model.NotesLongImgInfo;
import com.fenvolin.jalbelor.manager.notes.model.SearchResult;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.list.fragment.holder.NoteItemHolder;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.api.IWechatService;
import com.fenvolin.jalbelor.share.api.ShareHandleCallback;
import com.fenvolin.jalbelor.share.model.BuildWrapper;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareInfoClipboard;
import com.fenvolin.jalbelor.share.model.ShareInfoWechat;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;
import com.fenvolin.jalbelor.share.widget.bottomsheet.BottomSheetShareDialog;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 笔记搜索页面
 *
 */
public class NoteSearchActivity extends BaseCompatSearchActivity {

    /**
     * Assigned by NoteSearchActivity_ViewBinding; onCreate uses it right after super.onCreate, so
     * it has to be bound by that point.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Listens for the locate_first_tab action; it is registered in onCreate and unregistered in
     * onDestroy when non-null.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Zero-based page index sent as pageNo; a new search resets it to 0, and it only grows after a
     * page comes back with data.
     */
    private int mPageNum = 0;
    /**
     * Keyword of the latest request, reused by load-more and by the resume refresh; it starts
     * empty, so a refresh before any search sends an empty keyword.
     */
    private String mKeyWord = "";
    /**
     * Set by the broadcast receiver and read and cleared in onResume, so several broadcasts
     * between resumes cause only one reload.
     */
    private boolean isNeedRefresh = false;
    /**
     * Its data set is cleared on a new search, appended on load-more and shrunk on delete, and
     * each change is followed by notifyDataSetChanged.
     */
    private AbsAdapter<QualatorNotesListItem> mAdapter;
    /**
     * Its onLoad callback ignores the page index it is given and pages by mPageNum instead.
     */
    private PageLoader mPageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new AbsAdapter<QualatorNotesListItem>(getContext(), NoteItemHolder.class);
        // Rows report the actions READ, COPY and SHARE through this handler; other action strings
        // are ignored.
        mAdapter.setMessageHandler(new AbsAdapter.MessageHandler<QualatorNotesListItem>() {
            @Override
            public void handlerMessage(String action, int position, QualatorNotesListItem item, Bundle extra) {
                dispatchAction(action, position, item, extra);
            }

            public void dispatchAction(String action, int position, final QualatorNotesListItem
                    item, Bundle args) {
                if (NoteItemHolder.KEY_READ.equals(action)) {
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020255, null, null);
                    // Opens the note's URL in a web page titled with the preview string.
                    WebPageIntent.build(getContext(), getContext().getString(R.string.mn_qualator_diary_list_preview), item.getUrl()).getPageIntent().open();
                } else if (NoteItemHolder.KEY_COPY.equals(action)) {
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020267, null, null);
                    // The config lookup is given "wfr=copy" as its default, and whatever it
                    // returns is appended to the note URL as an H5 parameter before copying.
                    String value = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy", "share", "url_suffix", "copy");
                    String jumpUrl = WDWebPageHelper.addH5Params(item.getUrl(), value);
                    // Builds a clipboard-type share carrying only the jump URL and the ifr
                    // "diary"; the actual copy is done by the share service below.
                    ShareInfoClipboard clipboard = ShareInfo.newBuilder("diary")
                            .setJumpUrl(jumpUrl)
                            .setIfr("diary")
                            .expand()
                            .clipboard()
                            .build();
                    IShareService iShareService = Framework.service("share_service");
                    // The callback picks the toast: onFinished shows the copied message and
                    // onFailed the clipboard failure message.
                    iShareService.share(Framework.appContext(), clipboard, new ShareHandleCallback(Framework.appContext()) {
                        @Override
                        public void onFinished(ShareInfo shareInfo, CharSequence shareId) {
                            NoteSearchActivity.this.showToast(R.string.mn_qualator_diary_list_copy_toast);
                        }

                        @Override
                        public void onFailed(ShareInfo shareInfo, CharSequence shareId) {
                            NoteSearchActivity.this.showToast(R.string.mn_warn_clipboard_fail);
                        }
                    });
                } else if (NoteItemHolder.KEY_SHARE.equals(action)) {
                    //分享
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022215, item.getId(),null);
                    // showShareDialog returns without doing anything for a null item.
                    showShareDialog(item);
                }
            }
        });
        mAdapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<QualatorNotesListItem>() {
            @Override
            public boolean onItemClick(int position, QualatorNotesListItem item) {
                return handleItemClick(position, item);
            }

            public boolean handleItemClick(int position, final QualatorNotesListItem item) {
                // The log tags the note as draft when getDraft() is "1", and as published for any
                // other value, null included.
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020256,null, null,"1".equals(item.getDraft()) ? getContext().getString(R.string.mn_flurry_draft) : getContext().getString(R.string.mn_flurry_published));
                // Opens "MNEditPage" for this note id with CLEAR_TOP and request code 1000;
                // returning true marks the click as handled.
                PageIntent pageIntent = PageIntent.page(getContext(), "MNEditPage");
                pageIntent.putExtra("qualatorNotesId", item.getId())
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .openForResult(1000);
                return true;
            }
        });
        mAdapter.setOnItemLongClickListener(new AbsAdapter.OnItemLongClickListener<QualatorNotesListItem>() {
            @Override
            public boolean onItemLongClick(int position, QualatorNotesListItem item) {
                return handleItemLongClick(position, item);
            }

            public boolean handleItemLongClick(int position, final QualatorNotesListItem item) {
                // Deletion happens only from the positive button; the negative button has no
                // listener and just closes the dialog. Returning true consumes the long press.
                new TextAlertDialog.Builder(getContext()).setMessage(R.string.mn_qualator_diary_list_delete).setNegativeButton(R.string.mn_com_no, null).setPositiveButton(R.string.mn_com_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDiary(item);
                    }
                }).show();
                return true;
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Converted once, when the decoration is created: 12dp to pixels for the current
            // density.
            int dividerHeight = DensityUtils.dip2px(getContext(), 12);
            int dividerColor = Color.parseColor("#EEEEEE");

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets a 12dp gap below it.
                outRect.bottom = dividerHeight;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // drawColor fills the whole canvas before the rows are drawn, so only the 12dp
                // gaps between rows show the #EEEEEE color.
                c.drawColor(dividerColor);
            }

        });

        mPageLoader = PageLoader.newBuilder(recycler)
                .setOnPageLoaderListener(new OnPageLoaderListener() {
                    @Override
                    public void onRefresh() {
                    }

                    @Override
                    public void onLoad(int pageIndex) {
                        // Asks for the next page with the current keyword; isLoadMore true keeps
                        // the existing rows and the current mPageNum.
                        requestNotesList(mKeyWord, true);
                    }
                })
                .build();

        // The same action deleteDiary broadcasts, so this activity's own deletes reach its
        // receiver.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.fenvolin.jalbelor.action.locate_first_tab");
        mReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               // Only marks the list as stale; the reload waits for onResume, so it runs when the
               // screen is shown again.
               isNeedRefresh=true;
            }
        };

        // Registered through WDLocalBroadcastUitl on the application context.
        WDLocalBroadcastUitl.registerReceiver(Framework.appContext(),mReceiver,intentFilter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back-click log is sent after the default back handling has run.
        SendStatisticsLog.sendClickLog(LogModule.MANAGER_NOTES, R.string.flurry_100905,null,null);
    }

    @Override
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle, View view) {
        // Customizes the blank overlay with the no-data icon and the same title that showBlank
        // passes after an empty search.
        PageOverlayLayout overlayLayout=super.onCreatePageOverlay(layoutInflater,viewGroup,bundle,view);
        overlayLayout.getBlankOverlay().setIcon(R.drawable.mn_search_no_data);
        overlayLayout.getBlankOverlay().setTitle("未搜索到相关笔记");
        return overlayLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: deleting a note here sends the broadcast and sets the flag, so the next resume
        // re-runs mKeyWord from page 0 and clears the flag.
        if(isNeedRefresh){
            requestNotesList(mKeyWord,false);
            isNeedRefresh=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onAppBarCreated(AppBarLayout appBarLayout, Topbar topbar, Bundle savedInstanceState) {
        super.onAppBarCreated(appBarLayout, topbar, savedInstanceState);
        // Only submit triggers a search; typing does nothing, because onQueryTextChange returns
        // false.
        getSearchView().setQueryHint("请输入笔记标题");
        getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submission shows a toast and returns false; any other text starts a
                // fresh search at page 0 and returns true.
                if (TextUtils.isEmpty(query)) {
                    WDToastUtils.show(Framework.appContext(), "请输入关键字");
                    return false;
                }
                requestNotesList(query, false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Fetches one page: with isLoadMore false it starts over at page 0 and replaces the list; with
     * true it requests mPageNum and appends. The keyword is stored first, so later pages and
     * refreshes repeat it.
     */
    public void requestNotesList(String keyWord, final boolean isLoadMore) {
        this.mKeyWord = keyWord;

        // Only a new search resets the page and shows the full loading state; load-more keeps
        // mPageNum as it is.
        if (!isLoadMore) {
            mPageNum = 0;
            super.showLoading();

        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mPageNum);
        // Page size is fixed at 10, sent as a string, while pageNo and showRisk are sent as
        // integers.
        params.put("pageSize", "10");
        params.put("keyword", mKeyWord);
        params.put("showRisk", 1);

        ApiExecManager.getInstance().asyncThorRequest("diary", "sellerSearch", "1.0", params, new Callback.DefaultCommonCallback<SearchResult>() {

            @Override
            public void onSuccess(SearchResult result) {
                hideLoading();
                // Old rows are cleared in the callback, not before the request, so the previous
                // results stay visible until the reply arrives.
                if (!isLoadMore) {
                    mAdapter.getDataSet().clear();
                }

                // An empty or null page leaves mPageNum unchanged and passes 0 to the loader, and
                // a non-empty page passes 1. Example: a first search returning 10 notes sets
                // mPageNum to 1, so the next load sends pageNo 1; if that page is empty, mPageNum
                // stays 1.
                if (result.data == null || result.data.isEmpty()) {
                    mPageLoader.setLoading(0);
                } else {
                    mPageNum++;
                    mPageLoader.setLoading(1);
                    mAdapter.getDataSet().addAll(result.data);
                }

                // With no rows at all, the "无结果" exposure is logged and the blank overlay shown;
                // "有结果" is logged only on a first-page load, so paging does not log it again.
                if (mAdapter.getDataCount() == 0) {
                    SendStatisticsLog.sendExposureLog(LogModule.MANAGER_NOTES, R.string.flurry_100906, null, null,"无结果");
                    showBlank("未搜索到相关笔记");
                } else {
                    if(!isLoadMore){
                        SendStatisticsLog.sendExposureLog(LogModule.MANAGER_NOTES, R.string.flurry_100906, null, null,"有结果");
                    }
                }

                // A single notify after all data changes refreshes the whole list.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(IRequestError error) {
                hideLoading();
                // On failure the loader gets -1, the error is shown as a toast, and the current
                // rows stay as they were.
                mPageLoader.setLoading(-1);
                showToast(error);
            }
        });
    }

    /**
     * Kept in a field so the item click handler can dismiss the dialog it belongs to; each call to
     * showShareDialog replaces it.
     */
    private BottomSheetShareDialog shareDialog;
    private void showShareDialog(final QualatorNotesListItem note) {
        if (note == null) {
            return;
        }
        // The nine share targets, in the order the sheet shows them.
        final List<ShareItem> shareItems = ShareItem.newInstance(ShareType.MOMENT, ShareType.WECHAT, ShareType.QZONE, ShareType.QQ, ShareType.WEIBO,ShareType.MOMENT_LONG_PIC,ShareType.WECHAT_LONG_PIC,ShareType.BUYER_NOTE,ShareType.OTHER);
        shareDialog = new BottomSheetShareDialog.Builder(getContext(), "diary_list")
                .addItemView(new BottomSheetShareDialog.ShareLayoutItemView("diary_list", 0, shareItems) {
                    @Override
                    public void onItemClick(final BottomSheetShareDialog shareDialog, final ShareLayout shareLayout, int position, final ShareItem shareItem, final IShareService iShareService) {
                        super.onItemClick(shareDialog, shareLayout, position, shareItem, iShareService);

                        final ShareType type = shareItem.getShareType();

                        // The base share uses the note's title, content, share image and URL; the
                        // cases below may override parts of it per target.
                        final ShareInfo.Builder builder = ShareInfo.newBuilder(note.getTitle(), note.getContent(), note.getShare_img(), "diary_list")
                                .setJumpUrl(note.getUrl())
                                .setIfr("diary");

                        // Stays null for the two long-picture types, which share later through
                        // getNoteLongImg, so the immediate share below is skipped for them.
                        BuildWrapper buildWrapper = null;

                        switch (type) {
                            case MOMENT: {
                                //朋友圈
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020260, note.getId(),null);
                                // MOMENT uses the proxy weixinCircle link when it is present and
                                // non-empty, and otherwise keeps the note URL; the description is
                                // always cleared.
                                if (note.getProxy_link_shareurl() != null && !TextUtils.isEmpty(note.getProxy_link_shareurl().getWeixinCircle())) {
                                    builder.setJumpUrl(note.getProxy_link_shareurl().getWeixinCircle());
                                }
                                builder.setDesc("");
                                buildWrapper = builder.expand().moment();
                                break;
                            }
                            case WECHAT: {
                                //微信
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020259, note.getId(),null);
                                // WECHAT uses the proxy weixin link under the same rule, but keeps
                                // the description.
                                if (note.getProxy_link_shareurl() != null && !TextUtils.isEmpty(note.getProxy_link_shareurl().getWeixin())) {
                                    builder.setJumpUrl(note.getProxy_link_shareurl().getWeixin());
                                }
                                buildWrapper = builder.expand().wechat();
                                break;
                            }
                            case QZONE: {
                                //QQ空间
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020258, note.getId(),null);
                                buildWrapper = builder.expand().qzone();
                                break;
                            }
                            case QQ: {
                                //QQ
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020257, note.getId(),null);
                                buildWrapper = builder.expand().qq();
                                break;
                            }
                            case WEIBO: {
                                //微博
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020261, note.getId(),null);
                                // WEIBO shares with an empty title.
                                builder.setTitle("");
                                buildWrapper = builder.expand().weibo();
                                break;
                            }
                            case MOMENT_LONG_PIC: {
                                //分享朋友圈（微店笔记长图）
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022207, note.getId(),null);
                                // Long-picture shares need a server-generated image, so they go
                                // through an async request instead of the builder.
                                getNoteLongImg(note, iShareService,ShareType.MOMENT_LONG_PIC);
                                break;
                            }
                            case WECHAT_LONG_PIC: {
                                //分享微信（微店笔记长图）
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022206, note.getId(),null);
                                getNoteLongImg(note, iShareService,ShareType.WECHAT_LONG_PIC);
                                break;
                            }
                            case BUYER_NOTE: {
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020262, note.getId(),null);
                                // BUYER_NOTE passes the note id to the builder.
                                buildWrapper = builder.expand().buyerNote(note.getId());
                                break;
                            }
                            case OTHER: {
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020263, note.getId(),null);
                                // OTHER shares without image or description.
                                builder.setImage("");
                                builder.setDesc("");
                                buildWrapper = builder.expand().other();
                                break;
                            }
                        }
                        if (buildWrapper != null) {
                            // buildWrapper builds the final ShareInfo for the chosen target.
                            iShareService.share(NoteSearchActivity.this.getContext(), buildWrapper.build());
                        }
                        // The sheet is dismissed for every choice, including long-picture ones,
                        // before their image has been generated.
                        if (NoteSearchActivity.this.shareDialog != null) {
                            NoteSearchActivity.this.shareDialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        shareDialog.show();
    }

    /**
     * Checks the "wx_service" install state first and stops with a toast if the app is missing.
     * Otherwise it shows a loading message, asks getDiaryLongPic for this note's image, and shares
     * the returned URL as a big image with empty title and description.
     */
    private void getNoteLongImg(final QualatorNotesListItem qualatorNotesListItem, final IShareService iShareService, final ShareType shareType) {
        IWechatService iWechatService = Framework.service("wx_service");
        if (!iWechatService.isInstalled()) {
            WDToastUtils.show(Framework.appContext(),R.string.WDSTR_NOFOUND_WECHAT);
            return;
        }
        showLoading("正在生成长图");

        Map<String, Object> params = new HashMap<>();
        params.put("diary_id", qualatorNotesListItem.getId());

        ApiExecManager.getInstance().asyncThorRequest("diary", "getDiaryLongPic", "1.0", params, new Callback.DefaultCommonCallback<NotesLongImgInfo>() {
            @Override
            public void onSuccess(NotesLongImgInfo response) {
                ShareInfo.Builder builder = ShareInfo.newBuilder("", "", response.getUrl(), "diary_list");

                ShareInfoWechat.BigImage bigImage = null;
                // shareType picks the moment or the wechat target; showShareDialog only passes
                // these two long-picture types.
                if (shareType == ShareType.MOMENT_LONG_PIC) {
                    bigImage = builder.expand().moment().toBigImageMode().build();
                } else if (shareType == ShareType.WECHAT_LONG_PIC) {
                    bigImage = builder.expand().wechat().toBigImageMode().build();
                }
                iShareService.share(getContext(), bigImage);
            }

            @Override
            public void onFail(IRequestError error) {
                showToast(error);
            }

            @Override
            public void onFinished() {
                // Hides the "正在生成长图" loading shown before the request.
                hideLoading();
            }
        });
    }

    /**
     * Deletes one note via delShopDiary, passing its id as ids. On success it logs, removes the
     * row, shows the blank overlay if the list is now empty, and broadcasts locate_first_tab.
     */
    private void deleteDiary(final QualatorNotesListItem item) {
        super.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", item.getId());
        ApiExecManager.getInstance().asyncThorRequest("diary", "delShopDiary", "1.0", params, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020254, null, null);

                doDeleteOneItem(item);

                if (mAdapter.getDataCount() == 0) {
                    showBlank("未搜索到相关笔记");
                }

                // This activity's own receiver also gets this action, so the next onResume reloads
                // the current search from the server.
                WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(),new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
            }

            @Override
            public void onFail(IRequestError error) {
                showToast(error);
            }

            @Override
            public void onFinished() {
                // Ends the loading state shown at the start of deleteDiary.
                hideLoading();
            }
        });
    }

    private void doDeleteOneItem(QualatorNotesListItem targetObject) {
        // The row is found with indexOf, so matching follows QualatorNotesListItem's equals. When
        // nothing matches (-1), nothing is removed, but the adapter is still notified.
        int position = mAdapter.getDataSet().indexOf(targetObject);
        if(position>-1){
            mAdapter.getDataSet().remove(position);
        }
        mAdapter.notifyDataSetChanged();
    }

}
