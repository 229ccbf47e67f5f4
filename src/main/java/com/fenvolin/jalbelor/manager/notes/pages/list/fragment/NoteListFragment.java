/*
 * Shows a paged list of the shop's notes, with a banner, a search header, an add button and
 * per-row actions: read, copy link, spread, share, edit and delete. A pull-to-refresh goes through
 * onRefresh, which first makes sure the real-name auth status is known and then loads page 0 and
 * the banner; later pages come through onLoad. Item taps, the add button and the blank overlay all
 * open the edit page only when checkRealNameAuth shows no blocking dialog. Delete, long-picture
 * share, auth check and first-page loads all share one loadingCount, so the loader stays up until
 * the last of them ends. A local broadcast only raises needRefresh, and the refresh itself waits
 * for the next onResume.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list.fragment;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.lib.design.utils.DensityUtils;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.jalbelor.base.page.intent.PageIntent;
import com.fenvolin.jalbelor.base.ui.fragment.BaseCompatFragment;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.web.WebPageIntent;
import com.fenvolin.jalbelor.manager.notes.model.BannerInfo;
import com.fenvolin.jalbelor.manager.notes.model.NotesLongImgInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.list.fragment.holder.NoteItemHolder;
import com.fenvolin.jalbelor.manager.notes.ui.view.AdvertiseViewPager;
import com.fenvolin.jalbelor.manager.notes.ui.view.NoteSpreadDialog;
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
import com.fenvolin.jalbelor.verification.api.IVerificationService;
import com.fenvolin.jalbelor.verification.model.AuthStatus;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnPageLoaderListener so that the PageLoader built in onViewCreated can drive
 * refreshes through onRefresh and page loads through onLoad.
 */
public class NoteListFragment extends BaseCompatFragment implements OnPageLoaderListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.layout_add)
    View layout_add;

    @BindView(R.id.layout_banner)
    ViewGroup layout_banner;

    /**
     * Its data set is changed in place by loadNotes and removeItem, followed by
     * notifyDataSetChanged; its data count decides whether the blank page, the error page or a
     * full-page loader is used.
     */
    private AbsAdapter<QualatorNotesListItem> adapter;
    private AdvertiseViewPager bannerPager;
    private PageLoader pageLoader;

    /**
     * Stays null until the first successful auth check; an auth code of "0" means verified, and
     * from then on refreshes skip the check.
     */
    private AuthStatus authStatus;

    /**
     * Counts the loading calls still open, so overlapping requests show one loader and hide it
     * only when the last one ends.
     */
    private int loadingCount;
    /**
     * Set by the tab broadcast receiver and cleared in onResume after it triggers one refresh.
     */
    private boolean needRefresh = false;
    private BroadcastReceiver receiver;
    /**
     * Holds the most recently shown share dialog so the item click handler can dismiss it after a
     * target is picked.
     */
    private BottomSheetShareDialog shareDialog;

    /**
     * Setup order matters: the adapter, its handlers and the header must be in place before the
     * PageLoader is built and doRefresh starts the first load, because the load callbacks write
     * into the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new AbsAdapter<QualatorNotesListItem>(getContext(), NoteItemHolder.class);
        adapter.setMessageHandler(new AbsAdapter.MessageHandler<QualatorNotesListItem>() {
            @Override
            public void handlerMessage(String type, int index, QualatorNotesListItem data, Bundle args) {
                // The holder sends a typed message for each row button; this dispatcher maps each
                // type to a statistics log plus an action.
                if (NoteItemHolder.KEY_READ.equals(type)) {
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020255, null, null);
                    WebPageIntent.build(getContext(), getContext().getString(R.string.mn_qualator_diary_list_preview), data.getUrl())
                            .getPageIntent().open();
                } else if (NoteItemHolder.KEY_COPY.equals(type)) {
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020267, null, null);
                    // The link suffix comes from app config under share/url_suffix/copy and falls
                    // back to "wfr=copy". It is then appended to the note URL as an H5 parameter.
                    String urlSuffix = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy",
                            "share", "url_suffix", "copy");
                    String tempUrl = WDWebPageHelper.addH5Params(data.getUrl(), urlSuffix);

                    // A clipboard-type share; the callback only reports the outcome as a toast,
                    // success or failure.
                    ShareInfoClipboard info = ShareInfo.newBuilder("diary")
                            .setJumpUrl(tempUrl)
                            .setIfr("diary")
                            .expand()
                            .clipboard()
                            .build();

                    IShareService service = Framework.service("share_service");
                    service.share(Framework.appContext(), info, new ShareHandleCallback(Framework.appContext()) {

                        @Override
                        public void onFinished(ShareInfo info, CharSequence path) {
                            showToast(R.string.mn_qualator_diary_list_copy_toast);
                        }

                        @Override
                        public void onFailed(ShareInfo info, CharSequence msg) {
                            showToast(R.string.mn_warn_clipboard_fail);
                        }
                    });
                } else if (NoteItemHolder.KEY_SPREAD.equals(type)) {
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_021801, data.getId(), null);
                    new NoteSpreadDialog(getActivity(), data).show();
                } else if (NoteItemHolder.KEY_SHARE.equals(type)) {
                    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022215, data.getId(), null);
                    showShareDialog(data);
                }
            }
        });
        adapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<QualatorNotesListItem>() {
            @Override
            public boolean onItemClick(int position, QualatorNotesListItem data) {
                // The log gets a draft or published label, chosen by whether getDraft() equals
                // "1".
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020256, null, null,
                        "1".equals(data.getDraft()) ? getContext().getString(R.string.mn_flurry_draft) : getContext().getString(R.string.mn_flurry_published));
                // When checkRealNameAuth returns true it has already shown the auth dialog, so
                // navigation is skipped. Otherwise the edit page opens for this note's id with
                // request code 1000.
                if (!checkRealNameAuth()) {
                    PageIntent.page(getContext(), "MNEditPage")
                            .putExtra("qualatorNotesId", data.getId()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .openForResult(1000);
                }
                // Returning true marks the click as consumed.
                return true;
            }
        });
        adapter.setOnItemLongClickListener(new AbsAdapter.OnItemLongClickListener<QualatorNotesListItem>() {
            @Override
            public boolean onItemLongClick(int position, QualatorNotesListItem data) {
                // A long press asks for confirmation first; only the positive button calls
                // deleteNote, and the negative button just closes the dialog.
                new TextAlertDialog.Builder(getContext())
                        .setMessage(R.string.mn_qualator_diary_list_delete)
                        .setNegativeButton(R.string.mn_com_no, null)
                        .setPositiveButton(R.string.mn_com_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteNote(data);
                            }
                        }).show();
                return true;
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        // The search bar is an adapter header rather than a data row, so it never enters the data
        // set that getDataCount reports.
        AttachmentViewHolder searchHeader = new AttachmentViewHolder(getContext(), recycler, R.layout.mn_note_search_header) {
            @Override
            public void onItemClick(int position) {
                SendStatisticsLog.sendClickLog(LogModule.MANAGER_NOTES, R.string.flurry_100904, null, null);
                KDRouter.activity("MNSearchPage").action(getContext());
            }
        };
        adapter.getAttachment().addHeader(searchHeader);

        // Each row gets 12dp of bottom space. onDraw fills the whole canvas with light grey before
        // the rows draw on top, so only the gaps between rows show that grey.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int bottomOffset = DensityUtils.dip2px(getContext(), 12);
            int backgroundColor = Color.parseColor("#EEEEEE");

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = bottomOffset;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                c.drawColor(backgroundColor);
            }
        });

        // The pager is built in code and added to the banner container; loadBanner later gives it
        // an adapter and starts it.
        bannerPager = new AdvertiseViewPager(getContext());
        layout_banner.addView(bannerPager);

        // The loader is bound to the recycler and the swipe layout and calls back into this
        // fragment; doRefresh starts the first load.
        pageLoader = PageLoader.newBuilder(recycler)
                .setRefreshView(refresh_layout)
                .setOnPageLoaderListener(this)
                .build();
        pageLoader.doRefresh();

        // The receiver does not reload at once. It only raises needRefresh, so the reload happens
        // on the next onResume when the fragment is visible again.
        IntentFilter tabFilter = new IntentFilter();
        tabFilter.addAction("com.fenvolin.jalbelor.action.locate_first_tab");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needRefresh = true;
            }
        };
        // Registered with the application context; onDestroyView unregisters the same receiver.
        WDLocalBroadcastUitl.registerReceiver(Framework.appContext(), receiver, tabFilter);
    }

    @Override
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Uses the overlay layout from the container and installs a blank overlay whose click acts
        // like the add button, auth gate included.
        PageOverlayLayout layout = container.findViewById(R.id.page_overlay);
        PageOverlayLayout.Overlay overlay = new PageOverlayLayout.Overlay(getContext(), R.layout.mn_layout_list_blank);
        overlay.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020253, null, null);
                if (!checkRealNameAuth()) {
                    PageIntent.page(getContext(), "MNEditPage").openForResult(1000);
                }
            }
        });
        layout.setBlankOverlay(overlay);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the broadcast flag: one refresh, then the flag is cleared so later resumes do
        // not reload again.
        if (needRefresh) {
            pageLoader.doRefresh();
            needRefresh = false;
        }
    }

    /**
     * Builds a bottom-sheet share dialog for one note with nine targets. Each pick logs a
     * statistic, adjusts a shared ShareInfo builder and shares; the two long-picture targets share
     * asynchronously instead.
     */
    private void showShareDialog(final QualatorNotesListItem item) {
        if (item == null) return;

        ShareType[] buildInTypes = new ShareType[] {
                ShareType.MOMENT,
                ShareType.WECHAT,
                ShareType.QZONE,
                ShareType.QQ,
                ShareType.WEIBO,
                ShareType.MOMENT_LONG_PIC,
                ShareType.WECHAT_LONG_PIC,
                ShareType.BUYER_NOTE,
                ShareType.OTHER};

        List<ShareItem> items = ShareItem.newInstance(buildInTypes);
        BottomSheetShareDialog.ShareLayoutItemView itemView = new BottomSheetShareDialog.ShareLayoutItemView("diary_list", 0, items)
        {
            @Override
            public void onItemClick(BottomSheetShareDialog dialog, ShareLayout layout, int index, ShareItem shareItem, IShareService service) {
                super.onItemClick(dialog, layout, index, shareItem, service);

                ShareType type = shareItem.getShareType();
                // Every target starts from the note's title, content, share image and URL; the
                // switch below only overrides fields per target.
                ShareInfo.Builder builder = ShareInfo.newBuilder(item.getTitle(), item.getContent(), item.getShare_img(), "diary_list")
                        .setJumpUrl(item.getUrl())
                        .setIfr("diary");
                // Stays null for the long-picture targets, so the share after the switch is
                // skipped and shareLongPic shares once its request returns.
                BuildWrapper wrapper = null;
                switch (type) {
                    case MOMENT:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020260, item.getId(), null);

                        // Moments uses the proxy Weixin-circle link when one is present and
                        // non-empty, keeps the note URL otherwise, and drops the description.
                        if (item.getProxy_link_shareurl() != null && !TextUtils.isEmpty(item.getProxy_link_shareurl().getWeixinCircle()))
                            builder.setJumpUrl(item.getProxy_link_shareurl().getWeixinCircle());
                        builder.setDesc("");
                        wrapper = builder.expand().moment();
                        break;
                    case WECHAT:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020259, item.getId(), null);

                        // WeChat uses the proxy Weixin link in the same way, but keeps the
                        // description.
                        if (item.getProxy_link_shareurl() != null && !TextUtils.isEmpty(item.getProxy_link_shareurl().getWeixin()))
                            builder.setJumpUrl(item.getProxy_link_shareurl().getWeixin());
                        wrapper = builder.expand().wechat();
                        break;
                    case QZONE: {
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020258, item.getId(), null);
                        wrapper = builder.expand().qzone();
                        break;
                    }
                    case QQ: {
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020257, item.getId(), null);
                        wrapper = builder.expand().qq();
                        break;
                    }
                    case WEIBO:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020261, item.getId(), null);
                        // Weibo shares without a title; description and image stay.
                        builder.setTitle("");
                        wrapper = builder.expand().weibo();
                        break;
                    case MOMENT_LONG_PIC:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022207, item.getId(), null);
                        shareLongPic(item, service, ShareType.MOMENT_LONG_PIC);
                        break;
                    case WECHAT_LONG_PIC:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022206, item.getId(), null);
                        shareLongPic(item, service, ShareType.WECHAT_LONG_PIC);
                        break;
                    case BUYER_NOTE:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020262, item.getId(), null);
                        wrapper = builder.expand().buyerNote(item.getId());
                        break;
                    case OTHER:
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020263, item.getId(), null);
                        // The generic target drops both image and description and keeps only title
                        // and link.
                        builder.setImage("");
                        builder.setDesc("");
                        wrapper = builder.expand().other();
                        break;
                }

                if (wrapper != null) {
                    ShareInfo info = wrapper.build();
                    service.share(NoteListFragment.this.getContext(), info);
                }
                // The dialog is dismissed after every pick, including the long-picture ones whose
                // share has not finished yet.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        };
        shareDialog = new BottomSheetShareDialog.Builder(getContext(), "diary_list")
                .addItemView(itemView)
                .setNegativeButton("取消", null)
                .create();
        shareDialog.show();
    }

    /**
     * Needs WeChat: without it, a toast is shown and nothing is requested, so no loading is begun
     * that would need ending. Otherwise it asks the server for a long image of the note and shares
     * it in big-image mode to Moments or a WeChat chat, depending on type.
     */
    private void shareLongPic(final QualatorNotesListItem item, final IShareService iShareService, final ShareType type) {
        IWechatService iWechatService = Framework.service("wx_service");
        if (!iWechatService.isInstalled()) {
            WDToastUtils.show(Framework.appContext(), R.string.WDSTR_NOFOUND_WECHAT);
            return;
        }
        // Paired with endLoading in onFinished, which runs whether the request succeeds or fails.
        beginLoadingWithMessage("正在生成长图");
        Map<String, Object> params = new HashMap<>();
        params.put("diary_id", item.getId());
        ApiExecManager.getInstance().asyncThorRequest("diary", "getDiaryLongPic", "1.0",
                params, new Callback.DefaultCommonCallback<NotesLongImgInfo>() {

                    @Override
                    public void onSuccess(NotesLongImgInfo result) {
                        // Only the returned image URL is used; title and description are empty
                        // because big-image mode shares the picture alone.
                        ShareInfo.Builder builder = ShareInfo.newBuilder("", "", result.getUrl(), "diary_list");
                        ShareInfoWechat.BigImage shareInfo = null;
                        if (type == ShareType.MOMENT_LONG_PIC) {
                            shareInfo = builder.expand().moment().toBigImageMode().build();
                        } else if (type == ShareType.WECHAT_LONG_PIC) {
                            shareInfo = builder.expand().wechat().toBigImageMode().build();
                        }
                        iShareService.share(getContext(), shareInfo);
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        showToast(error);
                    }

                    @Override
                    public void onFinished() {
                        endLoading();
                    }
                });
    }

    /**
     * Same flow as the blank-overlay click: log, then open a new edit page only if the auth gate
     * lets it through.
     */
    @OnClick(R.id.layout_add)
    void onClickAdd(View v) {
        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020253, null, null);
        if (!checkRealNameAuth()) {
            PageIntent.page(getContext(), "MNEditPage").openForResult(1000);
        }
    }

    /**
     * Returns true only when it has shown the blocking auth dialog, telling the caller to stop.
     * With the config switch at its default "0" the gate is off. A null authStatus also passes,
     * since the status is not known yet. Any exception is handed to dealWithException and the
     * method returns false.
     */
    public boolean checkRealNameAuth() {
        try {
            String isForceCertity = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "0", "system", "realnameSwitch");
            if ("0".equals(isForceCertity)) {
                return false;
            }
            // A known status with any code other than "0" shows a dialog that cannot be cancelled,
            // carrying the server's description; its positive button opens the server-supplied
            // auth page URL in a web page.
            if (authStatus != null && !"0".equals(authStatus.getAuthCode())) {
                new TextAlertDialog.Builder(getActivity())
                        .setMessage(authStatus.getAuthDescription())
                        .setPositiveButton(R.string.nm_needs_real_name_auth_action_to_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle args = new Bundle();
                                args.putString("title", "");
                                args.putString("url", authStatus.getAuthPageUrl());
                                WDWebPageHelper.openWebPage(NoteListFragment.this.getContext(), args);
                            }
                        })
                        .setNegativeButton(R.string.nm_needs_real_name_auth_action_understood, null)
                        .setCancelable(false)
                        .show();
                return true;
            }
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
        return false;
    }

    /**
     * Deletes one note on the server and, on success, drops it from the list locally rather than
     * reloading; beginLoading here is balanced by endLoading in onFinished.
     */
    private void deleteNote(final QualatorNotesListItem item) {
        beginLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", item.getId());
        ApiExecManager.getInstance().asyncThorRequest("diary", "delShopDiary", "1.0",
                params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String ret) {
                        SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020254, null, null);
                        removeItem(item);
                        // Removing the last row leaves nothing to show, so the blank overlay
                        // replaces the empty list.
                        if (adapter.getDataCount() == 0) {
                            showBlank();
                        }
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        showToast(error);
                    }

                    @Override
                    public void onFinished() {
                        endLoading();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Finds the row with indexOf, so it relies on the item's equality; when the item is not found
     * nothing is removed, but the adapter is still notified.
     */
    private void removeItem(QualatorNotesListItem item) {
        int index = adapter.getDataSet().indexOf(item);
        if (index > -1) {
            adapter.getDataSet().remove(index);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReload() {
        // Reload runs the same path as a swipe refresh, so the auth check and the banner run
        // again.
        super.onReload();
        pageLoader.doRefresh();
    }

    @Override
    public void onRefresh() {
        checkAuthAndRefresh();
        loadBanner();
    }

    @Override
    public void onLoad(int page) {
        // PageLoader supplies the page number; page 0 is treated as a refresh by loadNotes.
        loadNotes(page);
    }

    /**
     * Skips the network check once the status is verified. Otherwise it fetches the status with
     * checktype "3" and loads page 0 on success whatever the code is. The code is enforced later
     * by checkRealNameAuth, not here.
     */
    public void checkAuthAndRefresh() {
        if (authStatus != null && "0".equals(authStatus.getAuthCode())) {
            // real name auth success
            loadNotes(0);
        } else {
            // The full loader is used only for an empty list; a filled list relies on the swipe
            // spinner. Because loadNotes(0) begins its own loading while this one is still
            // counted, loadingCount keeps the loader up until both have ended.
            boolean showControlLoading = adapter.getDataCount() == 0;
            if (showControlLoading) {
                beginLoading();
            }

            IVerificationService service = Framework.service("VerificaitonService");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("checktype", "3");
            service.checkAuthStatus(params, new Callback.CommonCallback<AuthStatus>() {
                @Override
                public void onSuccess(AuthStatus data) {
                    authStatus = data;
                    loadNotes(0);
                }

                @Override
                public void onFail(IRequestError error) {
                    // An empty list gets the full error page and the add button is hidden. A
                    // filled list keeps its rows, ends the refresh with -1 (this path is always a
                    // refresh) and shows only a toast.
                    if (showControlLoading) {
                        pageLoader.setRefreshing(-1);
                        showError(error);
                        layout_add.setVisibility(View.GONE);
                    } else {
                        pageLoader.setRefreshing(-1);
                        showToast(error);
                    }
                }

                @Override
                public void onFinished() {
                    if (showControlLoading) {
                        endLoading();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Loads one page of 20 notes; page 0 means refresh. For example, a refresh on an empty list
     * shows the loader, clears the data set on success, ends the refresh with 0 and makes the add
     * button visible again.
     */
    public void loadNotes(final int page) {
        final boolean isRefresh = page == 0;
        // The full-page loader is used only on the first, empty refresh; scrolling loads and
        // refreshes of a filled list rely on the PageLoader's own indicators.
        final boolean showControlLoading = isRefresh && adapter.getDataCount() == 0;
        if (showControlLoading) {
            beginLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "20");
        params.put("type", 1);
        params.put("draft", 1);
        params.put("showRisk", 1);
        ApiExecManager.getInstance().asyncThorRequest("diary", "getShopDiary", "1.0",
                params, new Callback.DefaultCommonCallback<ArrayList<QualatorNotesListItem>>() {

                    @Override
                    public void onSuccess(ArrayList<QualatorNotesListItem> result) {
                        if (isRefresh) {
                            // The old rows are cleared only when the response arrives, so a failed
                            // refresh keeps them on screen.
                            adapter.getDataSet().clear();
                            pageLoader.setRefreshing(0);

                            layout_add.setVisibility(View.VISIBLE);
                        }
                        // An empty or null page reports 0 to the loader and adds nothing; a page
                        // with rows reports 1 and is appended.
                        if (result == null || result.isEmpty()) {
                            pageLoader.setLoading(0);
                        } else {
                            pageLoader.setLoading(1);
                            adapter.getDataSet().addAll(result);
                        }
                        // Checked after the merge, so a refresh that returns no notes ends on the
                        // blank overlay.
                        if (adapter.getDataCount() == 0) {
                            showBlank();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        // A failed refresh on an empty list shows the error page and hides the add
                        // button, and a failed refresh on a filled list only shows a toast. A
                        // failed later page reports -1 to the loader and also only shows a toast.
                        if (isRefresh) {
                            pageLoader.setRefreshing(-1);
                            if (adapter.getDataCount() == 0) {
                                showError(error);
                                layout_add.setVisibility(View.GONE);
                            } else {
                                showToast(error);
                            }
                        } else {
                            pageLoader.setLoading(-1);
                            showToast(error);
                        }
                    }

                    @Override
                    public void onFinished() {
                        // The default callback's own finishing runs first; endLoading is called
                        // only if this request began the loading.
                        super.onFinished();
                        if (showControlLoading) {
                            endLoading();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shows the banner area on any success but sets up and starts the pager only when at least one
     * banner comes back, using the server ratio as the pager scale. A failure hides the area.
     */
    public void loadBanner() {
        ApiExecManager.getInstance().asyncThorRequest("diary", "getBanner", "1.0",
                new Callback.CommonCallback<BannerInfo>() {

                    @Override
                    public void onSuccess(BannerInfo result) {
                        layout_banner.setVisibility(View.VISIBLE);
                        if (result != null && result.getBanners() != null && result.getBanners().size() > 0) {
                            bannerPager.setPagerAdapter(new AdvertiseViewPager.BannerPagerAdapter(getContext(), result.getBanners()));
                            bannerPager.setScale((float) result.getRatio());
                            bannerPager.start();
                        }
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        layout_banner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Only the call that takes the counter from 0 to 1 shows the loader, passing whether the list
     * is currently empty.
     */
    private void beginLoading() {
        loadingCount++;
        if (loadingCount == 1) {
            showLoading(null, false, adapter.getDataCount() == 0);
        }
    }

    /**
     * Same as beginLoading, but with a message shown with the loader.
     */
    private void beginLoadingWithMessage(String message) {
        loadingCount++;
        if (loadingCount == 1) {
            showLoading(message, false, adapter.getDataCount() == 0);
        }
    }

    /**
     * The counter is clamped at zero so extra calls cannot drive it negative. When it reaches
     * zero, the loader hides and the swipe spinner also stops.
     */
    private void endLoading() {
        loadingCount--;
        if (loadingCount <= 0) {
            loadingCount = 0;
            hideLoading();
            refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Any exception from unregistering is swallowed, so view teardown always reaches
            // super.onDestroyView.
            WDLocalBroadcastUitl.unregisterReceiver(Framework.appContext(), receiver);
        } catch (Exception e) {
        }

        super.onDestroyView();
    }
}
