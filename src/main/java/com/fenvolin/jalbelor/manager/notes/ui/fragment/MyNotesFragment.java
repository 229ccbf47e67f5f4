/*
 * Shows the user's notes as a paged list with a banner carousel, pull-to-refresh and load-more.
 * Per-row actions are edit, preview, copy link, promote, share and delete. Each network request
 * calls back into handleResult or handleError, tagged with its request code. Those two methods
 * update the shared ListState, whose page field is the zero-based index of the next page to fetch.
 * The real-name status fetched in onResume decides whether the edit page may open. The static
 * resumeRefresh flag makes the next onResume reload from page 0.
 */
package com.fenvolin.jalbelor.manager.notes.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.widget.dialog.CustomAlertDialog;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.ui.fragment.BaseFragment;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.api.ApiPaths;
import com.fenvolin.jalbelor.manager.notes.model.BannerInfo;
import com.fenvolin.jalbelor.manager.notes.model.NotesLongImgInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.ui.adapter.NotesListItemAdapter;
import com.fenvolin.jalbelor.manager.notes.ui.view.AdvertiseViewPager;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesActionDialog;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.network.parser.ResultValue;
import com.fenvolin.jalbelor.share.ShareInfo;
import com.fenvolin.jalbelor.share.ShareType;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.ui.view.ShareDialog;
import com.fenvolin.jalbelor.share.ui.view.SharePanel;
import com.fenvolin.jalbelor.ui.widget.RefreshLoadHelper;
import com.fenvolin.jalbelor.verification.api.IVerificationService;
import com.fenvolin.jalbelor.verification.model.AuthStatus;
import com.fenvolin.jalbelor.wx.api.IWXSdkService;
import com.fenvolin.jalbelor.wx.util.WechatUtil;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotesFragment extends BaseFragment implements AbsListView.OnScrollListener,
		NotesListItemAdapter.OnItemActionListener, SharePanel.OnShareListener, RefreshLoadHelper.OnRefreshLoadListener {

	/**
	 * Inflated once and cached across view recreation; onDestroyView detaches it so getCustomView
	 * can hand the same instance back.
	 */
	private View rootView;
	/**
	 * Created once in bindViews and kept, so the adapter and the page counter outlive the view.
	 */
	private ListState state;
	private View noDiaryLayout;
	private View addNotesLayout;
	private ListView listView;
	private ShareDialog shareDialog;
	private QualatorNotesListItem selectedItem;
	private SwipeRefreshLayout refreshLayout;
	private RefreshLoadHelper refreshLoadHelper;
	private AdvertiseViewPager bannerPager;
	private AdvertiseViewPager emptyBannerPager;
	private LinearLayout bannerContainer;

	/**
	 * Request codes 100 to 103 tag the async calls so handleResult and handleError can tell list,
	 * delete, long-image and banner replies apart.
	 */
	private int listRequestCode = 100;
	private int deleteRequestCode = listRequestCode + 1;
	private int longImageRequestCode = listRequestCode + 2;
	private int bannerRequestCode = listRequestCode + 3;
	/**
	 * Request code passed to openPageFromFragment; onActivityResult only handles results carrying
	 * this code.
	 */
	private int editRequestCode = 1000;
	/**
	 * Set in shareTo before a long-image share: 0 for TYPE_WXGROUP_L, 1 for TYPE_WX_L, then handed
	 * to WechatUtil.shareLogPics.
	 */
	private int shareMode;

	/**
	 * Also marks the last page (a reply shorter than this) and turns the row count into a page
	 * index in removeItem.
	 */
	private int pageSize = 20;
	/**
	 * Row the user confirmed for deletion, kept until the delete reply arrives, because that
	 * callback only carries a request code; -1 means none.
	 */
	protected int pendingDeletePosition = -1;
	/**
	 * Row opened for editing, read back in onActivityResult; -1 means none.
	 */
	private int editPosition = -1;
	/**
	 * Guards setupView so listeners and the list header are bound only the first time the cached
	 * view is handed out.
	 */
	private boolean initialized = false;
	/**
	 * Whether the first page had items; decides whether banners go in the list header or in the
	 * empty-state container.
	 */
	private boolean hasData = false;
	/**
	 * Null until fetchAuthStatus succeeds; while null, needsRealNameAuth lets every action
	 * through.
	 */
	private AuthStatus authStatus;
	/**
	 * Static, so it is shared by all instances; set after a successful edit so the next onResume
	 * reloads from page 0 once.
	 */
	public static boolean resumeRefresh = false;

	@Override
	protected View getCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the cached view keeps the list, adapter and scroll state when the fragment's
		// view is recreated.
		if (rootView == null) {
			rootView = createContentView(inflater, container, savedInstanceState);
		}

		return rootView;
	}

	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent so the cached view can later be attached to whatever container
		// asks for it.
		return inflater.inflate(R.layout.mn_my_notes_fragment, null);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A recreated view is the same cached instance, so setting it up again would add a second
		// banner header and reset the adapter listener.
		if (this.initialized) {
			onRevisit(view, savedInstanceState);
		} else {
			this.initialized = true;
			setupView(view, savedInstanceState);
		}
	}

	public void setupView(View view, Bundle savedInstanceState) {
		bindViews(view);
		loadPage(false);
	}

	protected void onRevisit(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An Android view that still has a parent cannot be added to another one, so the cached
		// root is detached here before it is reused.
		ViewParent parent = rootView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(rootView);
		}
	}

	private void bindViews(View view) {
		//轮播
		bannerContainer = (LinearLayout) view.findViewById(R.id.banner_file);
		//发布按钮
		addNotesLayout = view.findViewById(R.id.add_notes_layout);
		addNotesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is logged before the auth check, so blocked attempts are counted too.
				SendStatisticsLog.sendUserLog(R.string.flurry_020253, null, null, new String[]{});
				// When auth is needed, needsRealNameAuth has already shown its dialog, so here the
				// edit page is just not opened.
				if (!needsRealNameAuth()) {
					((IBoostbusService) Framework.service("boostbus_service")).openPage(getActivity()
							.getApplicationContext(), "MNEditPage");
				}
			}
		});

		shareDialog = new ShareDialog(getActivity());
		// The feed and the two long-image types are handled inside shareTo itself; the rest go
		// through the share service.
		shareDialog.addShareTypes(new ShareType[] { ShareType.TYPE_WXGROUP, ShareType.TYPE_WX, ShareType.TYPE_QZONE,
				ShareType.TYPE_QQ, ShareType.TYPE_WEIBO, ShareType.TYPE_WXGROUP_L, ShareType.TYPE_WX_L,
				ShareType.TYPE_FEED, ShareType.TYPE_OTHERS });
		shareDialog.setOnShareListener(this);

		//列表
		listView = (ListView) view.findViewById(R.id.diary_list);

		//无内容时的提示语
		noDiaryLayout = view.findViewById(R.id.no_diary_layout);
		((TextView) view.findViewById(R.id.no_diary_add)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendStatisticsLog.sendUserLog(R.string.flurry_020253, null, null, new String[]{});
				if (!needsRealNameAuth()) {
					((IBoostbusService) Framework.service("boostbus_service")).openPage(getActivity()
							.getApplicationContext(), "MNEditPage");
				}
			}
		});

		//Adapter
		if (state == null) {
			state = new ListState();
		}
		state.adapter.setListener(this);

		//广告轮播
		bannerPager = new AdvertiseViewPager(getContext());
		emptyBannerPager = new AdvertiseViewPager(getContext());

		//将轮播添加到列表头
		listView.addHeaderView(bannerPager);
		listView.setAdapter(state.adapter);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLoadHelper = new RefreshLoadHelper(refreshLayout, listView);
		refreshLoadHelper.setOnRefreshLoadListener(this);
		refreshLoadHelper.setOnListViewScrollListener(this);
	}

	@Override
	public void onResume() {
		//资质审核
		fetchAuthStatus();
		// The flag is cleared after reloading so a later resume does not refetch again.
		if (resumeRefresh) {
			state.page = 0;
			loadPage(false);
			resumeRefresh = false;
		}
		super.onResume();
	}

	//加载
	public void loadPage(boolean refresh) {
		// Page 0 is a fresh load: a blocking loading dialog is shown unless the call comes from a
		// refresh, load-more is reset and the list scrolls to the top.
		if (state.page == 0) {
			if (!refresh) {
				getDecorViewDelegate().showLoadingDialog(true, true);
			}
			refreshLoadHelper.setLoading(0);
			listView.setSelection(0);
		}
		// Page index and size are sent as strings; the reply goes to handleResult with
		// listRequestCode.
		requestNotesList(Integer.toString(state.page), Integer.toString(pageSize));
	}

	public void reloadFromStart() {
		state.page = 0;
		loadPage(true);
	}

	/**
	 * Requested only after a first-page list reply, so hasData is already set when the banner
	 * reply is laid out.
	 */
	public void requestBanner() {
		String url = ApiUrl.createUrl(ApiPaths.BANNER);
		Map<String, String> apiParams = new HashMap<String, String>();
		ApiExecManager.getInstance().asyncEncryptRequest(url, apiParams, new Callback.CommonCallback<BannerInfo>() {

			@Override
			public void onSuccess(BannerInfo result) {
				handleResult(bannerRequestCode, result);
			}

			@Override
			public void onFail(IRequestError error) {
				handleError(bannerRequestCode, error);
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFinished() {
				getDecorViewDelegate().dismissLoadingDialog();
			}
		});
	}

	@Override
	protected boolean isNeedLoadStatusView() {
		return true;
	}

	@Override
	public void onReload() {
		loadPage(false);
	}

	/**
	 * Keeps paging consistent after a row is gone. With 40 rows loaded (page 2), removing one
	 * leaves 39, so page becomes 39 / 20 = 1. The next load refetches page 1 instead of skipping
	 * the row that moved into it. An empty list reloads from the start.
	 */
	private void removeItem(int position) {
		state.adapter.removeItem(position);
		int countAfterRemoved = state.adapter.getCount();
		if (countAfterRemoved <= 0) {
			state.page = 0;
			loadPage(true);
		} else {
			state.page = countAfterRemoved / pageSize;
		}
	}

	@Override
	public void onRefresh() {
		state.page = 0;
		loadPage(true);
	}

	@Override
	public void onLoad() {
		loadPage(false);
	}

	/** 滚动监听无需处理*/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/*
	 * 实现NotesListItemAdapter.OnItemActionListener
	 * 接口
	 */

	//点击
	@Override
	public void onItemClick(QualatorNotesListItem item, int position) {
		try {
			// The log records whether the tapped note is a draft (draft "1") or published.
			SendStatisticsLog.sendUserLog(R.string.flurry_020256, null, null, new String[] { "1".equals(item
					.getDraft()) ? getString(R.string.mn_flurry_draft) : getString(R.string.mn_flurry_published) });
			// Recorded before the auth check, so it is set even when the edit page does not open.
			editPosition = position;
			if (!needsRealNameAuth()) {
				Bundle bundle = new Bundle();
				// Opened for a result so onActivityResult can replace or remove this row when the
				// editor closes.
				bundle.putString("qualatorNotesId", item.getId());
				((IBoostbusService) Framework.service("boostbus_service"))
						.openPageFromFragment(this, "MNEditPage", bundle,
								Intent.FLAG_ACTIVITY_CLEAR_TOP, editRequestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			WDBusinessUtils.dealWithException(e);
		}
	}

	//预览
	@Override
	public void onPreviewClick(QualatorNotesListItem item, int position) {
		SendStatisticsLog.sendUserLog(R.string.flurry_020255, null, null, new String[] {});

		Bundle bundle = new Bundle();
		bundle.putString("url", item.getUrl());
		bundle.putString("title", getString(R.string.mn_qualator_diary_list_preview));
		WDWebPageHelper.openWebPage(getActivity(), bundle);
	}

	//推广
	@Override
	public void onSpreadClick(QualatorNotesListItem item, int position) {
		SendStatisticsLog.sendUserLog(R.string.flurry_021801, item.getId(), null, new String[] {});
		new NotesActionDialog(getActivity(), item).show();
	}

	//复制链接
	@Override
	public void onCopyClick(QualatorNotesListItem item, int position) {
		SendStatisticsLog.sendUserLog(R.string.flurry_020267, null, null, new String[] {});
		// "wfr=copy" is the fallback when the share/url_suffix/copy config is missing; these
		// params are appended, then ifr=diary.
		String configCusParams = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy",
				new String[] { "share", "url_suffix", "copy" });
		String urlWithH5Params = WDWebPageHelper.addH5Params(item.getUrl(), configCusParams);
		String url = WDHttpUtils.appendUrlParam(urlWithH5Params, "ifr", "diary");
		// The toast tells the user whether the clipboard write succeeded.
		if (WDSystemUtils.setClipBoardText(Framework.appContext(), url)) {
			WDToastUtils.show(Framework.appContext(), R.string.mn_qualator_diary_list_copy_toast);
		} else {
			WDToastUtils.show(Framework.appContext(), R.string.mn_warn_clipboard_fail);
		}
	}

	@Override
	public void onShareClick(QualatorNotesListItem item, int position) {
		SendStatisticsLog.sendUserLog(R.string.flurry_022215, item.getId(), null, new String[] {});
		// While the dialog is open, selectedItem is not replaced, so the share applies to the row
		// that opened it.
		if (!shareDialog.isShowing()) {
			selectedItem = item;
			shareDialog.show();
		}
	}

	//删除笔记

	private void deleteNotes(String qualatorNotesId) {
		String deleteUrl = ApiUrl.createUrl(ApiPaths.DELETE_NOTES);
		Map<String, String> apiParams = new HashMap<String, String>();
		// Only one id is sent, although the key is plural.
		apiParams.put("ids", qualatorNotesId);
		ApiExecManager.getInstance().asyncEncryptRequest(deleteUrl, apiParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// The response body is ignored; handleResult only needs the request code to remove
				// pendingDeletePosition.
				handleResult(deleteRequestCode, null);
			}

			@Override
			public void onFail(IRequestError error) {
				handleError(deleteRequestCode, error);
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFinished() {
				// Closes the loading dialog opened in the delete confirmation, whatever the
				// outcome.
				getDecorViewDelegate().dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onItemLongClick(final QualatorNotesListItem item, final int position) {
		try {
			TextAlertDialog.Builder builder = new TextAlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.mn_qualator_diary_list_delete));
			builder.setNegativeButton(getString(R.string.mn_com_no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton(getString(R.string.mn_com_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The position is stored before the request because the success callback does
					// not receive it.
					showLoadingDialog();
					pendingDeletePosition = position;
					deleteNotes(item.getId());
				}
			});

			Dialog dialog = builder.create();
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			WDBusinessUtils.dealWithException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			if (requestCode == editRequestCode) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				// A null intent with RESULT_OK throws here; the catch below passes it to
				// dealWithException.
				String result = intent.getStringExtra("return_type");
				if ("editSuccess".equalsIgnoreCase(result)) {
					QualatorNotesListItem notes = (QualatorNotesListItem) intent.getSerializableExtra("notes");
					// The edited note replaces its row at once, and resumeRefresh makes the
					// onResume that follows reload the list from page 0.
					state.adapter.replaceItem(editPosition, notes);
					resumeRefresh = true;
				} else if ("deleteSuccess".equalsIgnoreCase(result)) {
					// A note deleted inside the editor is removed locally, using the same page
					// recalculation as a list delete.
					if (editPosition >= 0) {
						removeItem(editPosition);
						editPosition = -1;
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
			WDBusinessUtils.dealWithException(e);
		}
	}

	private void shareLongImage(NotesLongImgInfo info) {
		// A loading dialog covers the picture download; shareMode picks which WeChat target
		// receives the images.
		WechatUtil.shareLogPics(info.getUrl(), new WechatUtil.ShareMutilPicsCallBackInterface() {
			@Override
			public void downloadPicStart() {
				getDecorViewDelegate().showLoadingDialog(false, false);
			}

			@Override
			public void downloadPicEnd() {
				dismissLoadingDialog();
			}

			@Override
			public void shareStart() {
			}
		}, shareMode);
	}

	private void prepareLongImage(String wdNotesId) {
		// Without WeChat installed, the user gets a toast and no long-image request is sent.
		IWXSdkService iwxSdkService = Framework.service("wx_service");
		boolean isInstall = iwxSdkService.isInstalled();
		if (!isInstall) {
			WDToastUtils.show(Framework.appContext(), R.string.WDSTR_NOFOUND_WECHAT);
			return;
		}
		// This dialog is closed in requestLongImage's onFinished; shareLongImage then opens its
		// own during the download.
		getDecorViewDelegate().showLoadingDialog("正在生成长图", false, false);
		requestLongImage(wdNotesId);
	}

	private void requestLongImage(String wdNotesId) {
		String url = ApiUrl.createUrl(ApiPaths.LONG_IMAGE);
		Map<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("diary_id", wdNotesId);
		ApiExecManager.getInstance().asyncEncryptRequest(url, apiParams, new Callback.CommonCallback<NotesLongImgInfo>() {
			@Override
			public void onSuccess(NotesLongImgInfo notesLongImgInfo) {
				handleResult(longImageRequestCode, notesLongImgInfo);
			}

			@Override
			public void onFail(IRequestError error) {
				handleError(longImageRequestCode, error);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFinished() {
				getDecorViewDelegate().dismissLoadingDialog();
			}
		});
	}

	/*
	 * SharePanel.OnShareListener 接口
	 */

	@Override
	public void shareTo(ShareType type) {
		// With no selected item, nothing is shared and the dialog stays open.
		if (selectedItem != null) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.title = selectedItem.getTitle();
			shareInfo.desc = selectedItem.getContent();
			shareInfo.imageUrl = selectedItem.getShare_img();
			shareInfo.jumpUrl = selectedItem.getUrl();
			shareInfo.ifr = "diary";
			String shareLink = selectedItem.getProxy_link_shareurl().getWeixin();
			String shareCircleLink = selectedItem.getProxy_link_shareurl().getWeixinCircle();
			// Each case logs its own event and adjusts the shared fields. WX uses the weixin proxy
			// link if present; WXGROUP uses the circle link and drops desc. WEIBO drops the title,
			// and OTHERS drops desc.
			switch (type) {
				case TYPE_WX:
					SendStatisticsLog.sendUserLog(R.string.flurry_020259, selectedItem.getId(), null, new String[] {});
					if (!TextUtils.isEmpty(shareLink)) {
						shareInfo.jumpUrl = shareLink;
					}
					break;
				case TYPE_WXGROUP:
					SendStatisticsLog.sendUserLog(R.string.flurry_020260, selectedItem.getId(), null, new String[] {});
					if (!TextUtils.isEmpty(shareCircleLink)) {
						shareInfo.jumpUrl = shareCircleLink;
					}
					shareInfo.desc = "";
					break;
				case TYPE_QQ:
					SendStatisticsLog.sendUserLog(R.string.flurry_020257, selectedItem.getId(), null, new String[] {});
					break;
				case TYPE_QZONE:
					SendStatisticsLog.sendUserLog(R.string.flurry_020258, selectedItem.getId(), null, new String[] {});
					break;
				case TYPE_WEIBO:
					SendStatisticsLog.sendUserLog(R.string.flurry_020261, selectedItem.getId(), null, new String[] {});
					shareInfo.title = "";
					break;
				case TYPE_OTHERS:
					SendStatisticsLog.sendUserLog(R.string.flurry_020263, selectedItem.getId(), null, new String[] {});
					shareInfo.desc = "";
					break;
				case TYPE_FEED:
					SendStatisticsLog.sendUserLog(R.string.flurry_020262, selectedItem.getId(), null, new String[] {});
					shareToFeed();
					break;
				case TYPE_WXGROUP_L:
					SendStatisticsLog.sendUserLog(R.string.flurry_022207, selectedItem.getId(), null, new String[] {});
					// Long-image shares only start the request here; the image is shared once the
					// long-image reply arrives.
					shareMode = 0;
					prepareLongImage(selectedItem.getId());
					break;
				case TYPE_WX_L:
					SendStatisticsLog.sendUserLog(R.string.flurry_022206, selectedItem.getId(), null, new String[] {});
					shareMode = 1;
					prepareLongImage(selectedItem.getId());
					break;
			}
			// Feed and long-image types were already sent by their own requests, so the generic
			// share service is skipped for them.
			if (type != ShareType.TYPE_FEED && type != ShareType.TYPE_WXGROUP_L && type != ShareType.TYPE_WX_L) {
				((IShareService) Framework.service("share_service")).share(getActivity(), type, shareInfo);
			}
			// The dialog is dismissed once any type is chosen, including the asynchronous ones.
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
	}

	/**
	 * Returns true and shows the auth dialog only when three things hold: the realnameSwitch
	 * config is not "0" (its default), authStatus is known, and its authCode is not "0". For
	 * example, switch "1" with authCode "2" blocks, while switch "1" with no status yet lets the
	 * action through. Exceptions are reported and count as not blocking.
	 */
	public boolean needsRealNameAuth() {
		boolean needsAuth = false;
		try {
			boolean needsRealNameAuth = !"0".equals(AppConfigAgent.getConfigParamsByDefault(Framework.appContext(),
					"0", new String[] { "system", "realnameSwitch" }));
			needsAuth = needsRealNameAuth && authStatus != null && !"0".equals(authStatus.getAuthCode());
			if (needsAuth) {
				showRealNameDialog();
			}
		} catch (Exception e) {
			WDBusinessUtils.dealWithException(e);
		}
		return needsAuth;
	}

	private void showRealNameDialog() {
		// Not cancelable; the positive button opens the auth page URL from the status, and the
		// negative button only closes.
		new CustomAlertDialog.Builder(getActivity())
				.setMessage(authStatus.getAuthDescription())
				.setPositiveButton(R.string.nm_needs_real_name_auth_action_to_auth,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "");
								bundle.putString("url", authStatus.getAuthPageUrl());
								WDWebPageHelper.openWebPage(getContext(), bundle);
							}
						})
				.setNegativeButton(R.string.nm_needs_real_name_auth_action_understood, null)
				.setCancelable(false)
				.show();
	}

	private void shareToFeed() {
		// Dismissed in both callbacks below before the result dialog is shown.
		getDecorViewDelegate().showLoadingDialog();
		String url = ApiUrl.createUrl("wd/apps/feedCenter/addFeed");
		JSONObject feedObj = new JSONObject();
		try {
			JSONObject contentObj = new JSONObject();
			contentObj.put("title", selectedItem.getTitle());
			contentObj.put("content", selectedItem.getContent());
			contentObj.put("face_img", selectedItem.getFace_img());
			// The title, content and face image are nested as a JSON string under "content"; type
			// 10 with the note id as extension.
			feedObj.put("content", contentObj.toString());
			feedObj.put("type", 10);
			feedObj.put("extension", selectedItem.getId());
		} catch (Exception e) {
			WDBusinessUtils.dealWithException(e);
		}

		Map<String, String> apiParams = new HashMap<String, String>();
		// The whole feed object goes as a single string parameter.
		apiParams.put("feed", feedObj.toString());
		ApiExecManager.getInstance().asyncEncryptRequest(url, apiParams, new Callback.DefaultCommonCallback<ResultValue>() {
			@Override
			public void onSuccess(ResultValue result) {
				getDecorViewDelegate().dismissLoadingDialog();
				showFeedResultDialog(R.string.nm_share_feed_succeed, R.string.nm_share_feed_succeed_desc);
			}

			@Override
			public void onFail(IRequestError error) {
				getDecorViewDelegate().dismissLoadingDialog();
				showFeedResultDialog(R.string.nm_share_feed_failed, R.string.nm_share_feed_failed_desc);
			}
		});
	}

	private void showFeedResultDialog(int title, int message) {
		try {
			new TextAlertDialog.Builder(getActivity())
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(R.string.nm_share_feed_close, null)
					.show();
		} catch (Exception e) {
			WDBusinessUtils.dealWithException(e);
		}
	}

	public void fetchAuthStatus() {
		// Refetched on each resume until a status with authCode "0" is stored; after that no
		// further requests are made.
		if (authStatus == null || !"0".equals(authStatus.getAuthCode())) {
			IVerificationService verificationService =
					Framework.service("VerificaitonService");
			Map<String, String> params = new HashMap<String, String>();
			params.put("checktype", "3");
			verificationService.checkAuthStatus(params, new Callback.CommonCallback<AuthStatus>() {

				@Override
				public void onSuccess(AuthStatus result) {
					// Failure, cancel and finish leave the previous status untouched.
					authStatus = result;
				}

				@Override
				public void onFail(IRequestError error) {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onFinished() {

				}
			});
		}

	}

	/*
	日志列表数据请求
	 */
	public void requestNotesList(String pageNum, String pageSize) {
		String url = ApiUrl.createUrl(ApiPaths.NOTES_LIST);
		Map<String, String> apiParams = buildParams(pageNum, pageSize, null);
		// draft "1" is added on top of the shared paging params.
		apiParams.put("draft", "1");
		ApiExecManager.getInstance().asyncEncryptRequest(url, apiParams, new Callback.CommonCallback<ResultValue>() {
			@Override
			public void onSuccess(ResultValue result) {
				ArrayList<QualatorNotesListItem> items = new ArrayList<QualatorNotesListItem>();
				// Each array element is turned back into a JSON string and parsed by Gson;
				// elements whose get throws JSONException are skipped.
				for (int i = 0; i < result.getJSONArrayValue().length(); i++) {
					Gson gson = new Gson();
					try {
						QualatorNotesListItem item = gson.fromJson(result.getJSONArrayValue().get(i).toString(),
								QualatorNotesListItem.class);
						items.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// An empty list is still passed on; handleResult treats an empty first page as no
				// data.
				handleResult(listRequestCode, items);
			}

			@Override
			public void onFail(IRequestError error) {
				handleError(listRequestCode, error);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFinished() {
				getDecorViewDelegate().dismissLoadingDialog();
			}
		});
	}

	private Map<String, String> buildParams(String pageNum, String pageSize, String filterIds) {
		Map<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("pageNum", pageNum);
		apiParams.put("pageSize", pageSize);
		apiParams.put("type", "1");
		// filter_ids is put in even when null, which HashMap accepts.
		apiParams.put("filter_ids", filterIds);
		return apiParams;
	}

	/*
		处理返回结果
		 */
	private void handleResult(int requestCode, Object result) {
		try {
			// Every reply closes the loading dialog first, whatever its request code.
			dismissLoadingDialog();
			//请求日志列表数据
			if (requestCode == listRequestCode) {
				refreshLayout.setVisibility(View.VISIBLE);
				// A null list changes nothing but the refresh layout's visibility.
				if (result != null) {
					ArrayList<QualatorNotesListItem> list = (ArrayList<QualatorNotesListItem>) result;
					//第一页
					if (state.page == 0) {
						state.adapter.removeAllData();
						refreshLoadHelper.setRefreshing(false);
					}
					// A page fetched again after a removal (see removeItem) replaces the rows shown
					// from its start on, so they are not appended twice.
					while (state.adapter.getCount() > state.page * pageSize) {
						state.adapter.removeItem(state.page * pageSize);
					}
					//第一页时请求banner
					if (state.page == 0) {
						requestBanner();
					}
					// An empty first page hides the list, empty view and add button and disables
					// refresh. The banner reply then shows the empty view with its own pager.
					if (state.page == 0 && list.isEmpty()) {
						state.adapter.notifyDataSetChanged();
						noDiaryLayout.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						addNotesLayout.setVisibility(View.GONE);
						refreshLoadHelper.setEnableRefresh(false);
						hasData = false;
					} else {
						hasData = true;
						refreshLoadHelper.setEnableRefresh(true);
						noDiaryLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						addNotesLayout.setVisibility(View.VISIBLE);
						// A short page is the last one: load-more is set to 0 and page stays put,
						// so a repeated request for it replaces those rows. A full page of 20 sets
						// load-more to 1 and advances page, e.g. 0 to 1.
						if (list.size() < pageSize) {
							refreshLoadHelper.setLoading(0);
							//最后一页追加数据
							state.adapter.appendData(list);
						} else {
							refreshLoadHelper.setLoading(1);
							state.adapter.appendData(list);
							state.page++;
						}
					}
				}
				//删除笔记
			} else if (requestCode == deleteRequestCode) {
				SendStatisticsLog.sendUserLog(R.string.flurry_020254, null, null, new String[] {});
				// Removes the confirmed row; removeItem then fixes the page counter or reloads
				// when nothing is left.
				if (pendingDeletePosition >= 0) {
					removeItem(pendingDeletePosition);
					pendingDeletePosition = -1;
				}
				//长图分享
			} else if (requestCode == longImageRequestCode) {
				// A null or missing long-image reply shares nothing.
				NotesLongImgInfo notesLongImgInfo = (NotesLongImgInfo) result;
				if (notesLongImgInfo != null) {
					shareLongImage(notesLongImgInfo);
				}
				//banner广告轮播
			} else if (requestCode == bannerRequestCode) {
				BannerInfo bannerInfo = (BannerInfo) result;
				// A banner reply re-shows the add button even after an empty list hid it.
				if (bannerInfo != null) {
					addNotesLayout.setVisibility(View.VISIBLE);
					if (hasData) {
						noDiaryLayout.setVisibility(View.GONE);
						// With notes, banners go in the list header and the empty-state container
						// is cleared.
						bannerPager.setPagerAdapter(new AdvertiseViewPager.BannerAdapter(getContext(), bannerInfo.getBanners()));
						bannerPager.setScale((float) bannerInfo.getRatio());
						bannerPager.startAutoScroll();
						bannerContainer.removeAllViews();
					} else {
						// Without notes, the empty-state pager is placed in bannerContainer and
						// the empty view is shown.
						noDiaryLayout.setVisibility(View.VISIBLE);
						emptyBannerPager
								.setPagerAdapter(new AdvertiseViewPager.BannerAdapter(getContext(), bannerInfo.getBanners()));
						emptyBannerPager.setScale((float) bannerInfo.getRatio());
						emptyBannerPager.startAutoScroll();
						bannerContainer.removeAllViews();
						bannerContainer.addView(emptyBannerPager);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			WDBusinessUtils.dealWithException(e);
		}
	}

	/**
	 * 网络错误处理
	 * @param requestCode
	 * @param error
	 */
	private void handleError(int requestCode, IRequestError error) {
		// Every error stops the refresh spinner, and a list error sets load-more to -1. A banner
		// error shows the empty view only when there is no data. The second argument to
		// showRequestError is false just for list errors.
		boolean isList = requestCode == listRequestCode;
		refreshLoadHelper.setRefreshing(false);
		if (isList) {
			refreshLoadHelper.setLoading(-1);
		}
		if (requestCode == bannerRequestCode) {
			if (hasData) {
				noDiaryLayout.setVisibility(View.GONE);
			} else {
				noDiaryLayout.setVisibility(View.VISIBLE);
			}
		}
		getDecorViewDelegate().showRequestError(true, !isList, error);
	}

	/**
	 * Holds the adapter and paging cursor that outlive view recreation; the adapter is built from
	 * getActivity() when bindViews creates this object.
	 */
	public class ListState {

		public NotesListItemAdapter adapter = new NotesListItemAdapter(getActivity());

		/**
		 * Zero-based index of the next page to request; handleResult advances it only on a full
		 * page, and removeItem and the reload paths reset it.
		 */
		public int page = 0;
	}
}
