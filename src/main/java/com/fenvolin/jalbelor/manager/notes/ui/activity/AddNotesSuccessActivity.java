/*
 * Shows the screen that follows adding a note. It picks one of two layouts from the note's status:
 * status "3" gets only preview and add-again buttons, and any other status gets a share panel plus
 * preview, copy-link and add-again actions. Most share targets go straight to the share service
 * with a per-type ShareInfo. The two long-image WeChat types take a different path:
 * startWechatShare checks for WeChat, requestLongImgInfo fetches the long-image data, and
 * shareLongImages hands it to WechatUtil. Done, the title-bar back button and the hardware back
 * key all broadcast a request to show the first tab and then finish.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.api.ApiPaths;
import com.fenvolin.jalbelor.manager.notes.model.NotesLongImgInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.ui.fragment.MyNotesFragment;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.share.ShareInfo;
import com.fenvolin.jalbelor.share.ShareType;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.ui.view.SharePanel;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.ui.dialog.LoadingDialog;
import com.fenvolin.jalbelor.wx.api.IWXSdkService;
import com.fenvolin.jalbelor.wx.util.WechatUtil;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddNotesSuccessActivity extends BaseActivity {

    /**
     * Created in onCreate with the sharing message. finish() dismisses it if it is still showing.
     */
    public LoadingDialog loadingDialog;
    /**
     * Stays "0" when no note extra is present. Only the value "3" selects the check-status layout.
     */
    private String status = "0";
    /**
     * Written in shareTo just before startWechatShare, then read later in shareLongImages once the
     * asynchronous request returns: 0 for TYPE_WXGROUP_L, 1 for TYPE_WX_L.
     */
    private int shareMode;
    /**
     * Read from the serializable "notes" extra. Both setup methods read its fields without a null
     * check.
     */
    private QualatorNotesListItem notesItem;

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.mn_qualator_diary_adding_success_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_add_notes_success_activity);
        MyNotesFragment.resumeRefresh = true;
        notesItem = (QualatorNotesListItem) getIntent().getSerializableExtra("notes");
        if (notesItem != null) {
            status = notesItem.getStatus();
        }
        loadingDialog = new LoadingDialog(this, getString(R.string.mn_com_sharing));
        getDecorViewDelegate().addRightTextView(getString(R.string.mn_com_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToFirstTab();
            }
        });
        getDecorViewDelegate().setRightViewEnabled(true);
        // Example: a note with status "3" hides normal_status, shows check_status and wires only
        // the two check buttons. A status such as "1" shows the share layout instead.
        if ("3".equals(status)) {
            findViewById(R.id.normal_status).setVisibility(View.GONE);
            findViewById(R.id.check_status).setVisibility(View.VISIBLE);
            setupCheckStatusButtons();
        } else {
            findViewById(R.id.normal_status).setVisibility(View.VISIBLE);
            findViewById(R.id.check_status).setVisibility(View.GONE);
            setupSharePanel();
        }
    }

    @Override
    protected void onBackClick() {
        returnToFirstTab();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToFirstTab();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The local broadcast is sent before finish(), so whatever handles the locate_first_tab action
     * can switch tabs while this screen closes.
     */
    private void returnToFirstTab() {
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
        finish();
    }

    @Override
    public void finish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    /**
     * The share image falls back step by step, and each step runs only while the image is still
     * empty. The order is the note's share_img, then the first entry of img_list, then the shop
     * logo from the shop manager service, then a stored preference value that has a built-in URL
     * as its default. Example: empty share_img with img_list ["a.jpg","b.jpg"] gives "a.jpg", and
     * the later steps are skipped.
     */
    private void setupSharePanel() {
        String content;
        String title;
        SharePanel sharePanel = (SharePanel) findViewById(R.id.share_panel);
        final String url = notesItem.getUrl();
        content = notesItem.getContent();
        title = notesItem.getTitle();
        String shareImage = notesItem.getShare_img();
        if (TextUtils.isEmpty(shareImage)) {
            ArrayList<String> imgList = notesItem.getImg_list();
            if (imgList != null && !imgList.isEmpty()) {
                shareImage = imgList.get(0);
            }
        }
        if (TextUtils.isEmpty(shareImage)) {
            ShopInfo shopData = ((IShopManagerService) Framework.service("ShopManagerService")).getShopInfo();
            if (shopData != null) {
                shareImage = shopData.getLogo();
            }
        }
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = WDPreferenceUtils.loadString(Framework.appContext(), "sp_key_notes_default_image_default_key", "https://wd.geilicdn.com/vshop1134839-1440753248303-11676-s1.jpg?w=1080&h=720");
        }
        // The last two types, TYPE_WXGROUP_L and TYPE_WX_L, are handled by the long-image path
        // rather than the share service.
        sharePanel.addShareTypes(new ShareType[]{ShareType.TYPE_WXGROUP, ShareType.TYPE_WX, ShareType.TYPE_QZONE, ShareType.TYPE_QQ, ShareType.TYPE_WEIBO, ShareType.TYPE_WXGROUP_L, ShareType.TYPE_WX_L});
        final String imageUrl = shareImage;
        sharePanel.setOnShareListener(new SharePanel.OnShareListener() {
            // Each tap builds a new ShareInfo from the captured title, content, image and url,
            // then adjusts it per type after logging the matching statistics event. Example: for
            // TYPE_WXGROUP with a non-empty circle link, jumpUrl becomes that link and desc is
            // cleared. For TYPE_WEIBO only the title is cleared. QQ and QZONE keep every field as
            // built.
            public void shareTo(ShareType type) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = title;
                shareInfo.desc = content;
                shareInfo.imageUrl = imageUrl;
                shareInfo.jumpUrl = url;
                shareInfo.ifr = "diary";
                // Both proxy links are read for every type. A note without them (a null
                // getProxy_link_shareurl()) shares with the note's own url, as when the links are
                // empty.
                QualatorNotesListItem.ProxyLinkShareUrl proxyLinks = notesItem.getProxy_link_shareurl();
                String proxy_link_shareurl_weixin = proxyLinks == null ? null : proxyLinks.getWeixin();
                String proxy_link_shareurl_weixin_circle = proxyLinks == null ? null : proxyLinks.getWeixinCircle();
                switch (type) {
                    case TYPE_QQ:
                        SendStatisticsLog.sendUserLog(R.string.flurry_020257, notesItem.getId(), null, new String[0]);
                        break;
                    case TYPE_QZONE:
                        SendStatisticsLog.sendUserLog(R.string.flurry_020258, notesItem.getId(), null, new String[0]);
                        break;
                    case TYPE_WX:
                        SendStatisticsLog.sendUserLog(R.string.flurry_020259, notesItem.getId(), null, new String[0]);
                        if (!TextUtils.isEmpty(proxy_link_shareurl_weixin)) {
                            shareInfo.jumpUrl = proxy_link_shareurl_weixin;
                        }
                        break;
                    case TYPE_WXGROUP:
                        SendStatisticsLog.sendUserLog(R.string.flurry_020260, notesItem.getId(), null, new String[0]);
                        if (!TextUtils.isEmpty(proxy_link_shareurl_weixin_circle)) {
                            shareInfo.jumpUrl = proxy_link_shareurl_weixin_circle;
                        }
                        shareInfo.desc = "";
                        break;
                    case TYPE_WEIBO:
                        SendStatisticsLog.sendUserLog(R.string.flurry_020261, notesItem.getId(), null, new String[0]);
                        shareInfo.title = "";
                        break;
                    case TYPE_WXGROUP_L:
                        SendStatisticsLog.sendUserLog(R.string.flurry_022207, notesItem.getId(), null, new String[0]);
                        // share mode passed on to WechatUtil.shareLogPics
                        shareMode = 0;
                        startWechatShare(notesItem.getId());
                        break;
                    case TYPE_WX_L:
                        SendStatisticsLog.sendUserLog(R.string.flurry_022206, notesItem.getId(), null, new String[0]);
                        shareMode = 1;
                        startWechatShare(notesItem.getId());
                        break;
                    default:
                        break;
                }
                // The long-image types already began their own flow through startWechatShare, so
                // they must not also reach the share service.
                if (type != ShareType.TYPE_WXGROUP_L && type != ShareType.TYPE_WX_L) {
                    IShareService shareService = Framework.service("share_service");
                    shareService.share(AddNotesSuccessActivity.this, type, shareInfo);
                }
            }
        });
        findViewById(R.id.diary_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(R.string.flurry_020255, null, null, new String[0]);
                Bundle bd = new Bundle();
                bd.putString("url", url);
                bd.putString("title", getString(R.string.mn_qualator_diary_list_preview));
                WDWebPageHelper.openWebPage(AddNotesSuccessActivity.this, bd);
            }
        });
        findViewById(R.id.diary_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SendStatisticsLog.sendUserLog(R.string.flurry_020267, null, null, new String[0]);
                    // The suffix comes from app config under share/url_suffix/copy and defaults to
                    // "wfr=copy". It is added by addH5Params, then ifr=diary is appended to form
                    // the copied link.
                    String url_suffix = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy", new String[]{"share", "url_suffix", "copy"});
                    String requestUrl = WDHttpUtils.appendUrlParam(WDWebPageHelper.addH5Params(url, url_suffix), "ifr", "diary");

                    // The toast depends on whether the clipboard write reports success. Any
                    // exception thrown while building or copying the link is passed to
                    // dealWithException instead of escaping the click handler.
                    boolean success = WDSystemUtils.setClipBoardText(Framework.appContext(), requestUrl);
                    if (success) {
                        WDToastUtils.show(Framework.appContext(), R.string.mn_warn_link_have_copy);
                    } else {
                        WDToastUtils.show(Framework.appContext(), R.string.mn_warn_clipboard_fail);
                    }
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);
                }
            }
        });
        findViewById(R.id.diary_add_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit page and then finishes this screen directly. Unlike
                // returnToFirstTab, this sends no first-tab broadcast.
                SendStatisticsLog.sendUserLog(R.string.flurry_020253, null, null, new String[0]);
                IBoostbusService service = Framework.service("boostbus_service");
                service.openPage(getApplicationContext(), "MNEditPage");
                finish();
            }
        });
    }

    /**
     * The check-status layout gets the same preview and add-again behaviour as the normal layout,
     * wired to different view ids, and has no share or copy actions.
     */
    private void setupCheckStatusButtons() {
        final String url = notesItem.getUrl();
        findViewById(R.id.notes_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(R.string.flurry_020255, null, null, new String[0]);
                Bundle bd = new Bundle();
                bd.putString("url", url);
                bd.putString("title", getString(R.string.mn_qualator_diary_list_preview));
                WDWebPageHelper.openWebPage(AddNotesSuccessActivity.this, bd);
            }
        });
        findViewById(R.id.notes_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(R.string.flurry_020253, null, null, new String[0]);
                IBoostbusService service = Framework.service("boostbus_service");
                service.openPage(getApplicationContext(), "MNEditPage");
                finish();
            }
        });
    }

    /**
     * When WeChat is missing, the user sees a toast and no request is made. Otherwise the loading
     * dialog shown here stays up until the request's onFinished dismisses it.
     */
    private void startWechatShare(String notesId) {
        IWXSdkService wxSdk = Framework.service("wx_service");
        if (!wxSdk.isInstalled()) {
            WDToastUtils.show(Framework.appContext(), R.string.WDSTR_NOFOUND_WECHAT);
        } else {
            getDecorViewDelegate().showLoadingDialog(false, false);
            requestLongImgInfo(notesId);
        }
    }

    /**
     * Passes the long-image URL and the stored shareMode to WechatUtil.shareLogPics. The callback
     * shows the loading dialog when the picture download starts and dismisses it when the download
     * ends. shareStart does nothing.
     */
    private void shareLongImages(NotesLongImgInfo notesLongImgInfo) {
        WechatUtil.shareLogPics(notesLongImgInfo.getUrl(), new WechatUtil.ShareMutilPicsCallBackInterface() {
            public void downloadPicStart() {
                getDecorViewDelegate().showLoadingDialog(false, false);
            }

            public void downloadPicEnd() {
                getDecorViewDelegate().dismissLoadingDialog();
            }

            public void shareStart() {

            }
        }, shareMode);
    }

    /**
     * Sends the note id as diary_id in an encrypted asynchronous request to the long-image
     * endpoint. A non-null result goes on to shareLongImages, and a null result ends the flow with
     * nothing shared. A failure is shown through showRequestError. onFinished dismisses the
     * loading dialog that startWechatShare opened.
     */
    private void requestLongImgInfo(String notesId) {
        String url = ApiUrl.createUrl(ApiPaths.NOTES_LONG_IMG);
        Map<String, String> param = new HashMap<>();
        param.put("diary_id", notesId);
        ApiExecManager.getInstance().asyncEncryptRequest(url, param, new Callback.CommonCallback<NotesLongImgInfo>() {

            public void onCancel() {
            }

            @Override
            public void onSuccess(NotesLongImgInfo notesLongImgInfo) {
                if (notesLongImgInfo != null) {
                    shareLongImages(notesLongImgInfo);
                }
            }

            public void onFail(IRequestError iRequestError) {
                getDecorViewDelegate().showRequestError(true, true, iRequestError);
            }

            public void onFinished() {
                getDecorViewDelegate().dismissLoadingDialog();
            }
        });
    }
}
