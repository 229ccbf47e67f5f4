/*
 * Shows the screen that follows publishing a note and offers ways to share, preview, copy or write
 * another one. onCreate reads the note from the launching Intent and picks one of two layouts by
 * its status. Only the normal layout gets share targets, which normalStatusFillData sets up. Plain
 * share types are built and sent at once, while long-picture types first fetch an image through
 * getNoteLongImg. Every way out of the screen (back key, the Done menu item, adding another note)
 * broadcasts the same tab-locating action before finishing.
 */
package com.fenvolin.jalbelor.manager.notes.pages.publishsuccess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.NotesLongImgInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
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
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.ui.dialog.LoadingDialog;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(value = R.layout.mn_adddiary_success_activity, title = R.string.mn_qualator_diary_adding_success_title, overlay = true)
public class PublishNotesSuccessActivity extends BaseCompatActivity {

  /**
   * Bound by PublishNotesSuccessActivity_ViewBinding, and it must be bound before
   * normalStatusFillData runs, since that method adds items to it straight away.
   */
  @BindView(R.id.layout_share)
  ShareLayout shareLayout;
  public LoadingDialog sharingDialog;
  /**
   * Defaults to "0" so a missing note model still shows the normal layout, but
   * normalStatusFillData then returns early and no share items are added.
   */
  private String status = "0";
  /**
   * Only the exact value "shop" changes where back navigation goes; null, empty or any other value
   * just finishes.
   */
  private String from = "";
  private QualatorNotesListItem mNotesModel;
  private int mCurrentWXShareType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The note arrives as a Serializable extra under "notes" and may be absent, so every later use
    // checks mNotesModel for null first.
    mNotesModel = (QualatorNotesListItem) getIntent().getSerializableExtra("notes");
    from = getIntent().getStringExtra("from");
    if (mNotesModel != null) {
      status = mNotesModel.getStatus();
    }
    sharingDialog = new LoadingDialog(this, getString(R.string.mn_com_sharing));
    // status "3": the note is still under review
    if ("3".equals(status)) {
      findViewById(R.id.normal_status).setVisibility(View.GONE);
      findViewById(R.id.check_status).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.normal_status).setVisibility(View.VISIBLE);
      findViewById(R.id.check_status).setVisibility(View.GONE);
      normalStatusFillData();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuItem item = menu.add(R.string.mn_com_done);
    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        onBack();
        return false;
      }
    });
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onBackPressed() {
    onBack();
  }

  /**
   * Consumes KEYCODE_BACK and returns true, so super never sees the key and the default back
   * handling does not also run.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Broadcasts the locate_first_tab action first, so the listener can switch tabs before this
   * screen closes; when from is "shop" the notes list page is also opened.
   */
  private void onBack() {
    WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
    if (TextUtils.isEmpty(from) || !"shop".equals(from)) {
      finish();
    } else {
      IBoostbusService service = Framework.service("boostbus_service");
      service.openPage(this, "MNListPage");
      finish();
    }
  }

  @Override
  public void finish() {
    // Dismisses the dialog if it is still showing, so its window does not outlive the activity.
    if (sharingDialog != null && sharingDialog.isShowing()) {
      sharingDialog.dismiss();
    }
    super.finish();
  }

  private void normalStatusFillData() {
    if (mNotesModel == null) {
      return ;
    }

    // Picks the share image by falling back in order: the note's share image, then the first entry
    // of its image list, then the shop logo, then a stored preference. For example, an empty
    // share_img with img_list ["a","b"] gives "a", and the later steps are skipped.
    String shareImgUrl = mNotesModel.getShare_img();
    if (TextUtils.isEmpty(shareImgUrl)) {
      ArrayList<String> imgList = mNotesModel.getImg_list();
      if (imgList != null && !imgList.isEmpty()) {
        shareImgUrl = imgList.get(0);
      }
    }
    if (TextUtils.isEmpty(shareImgUrl)) {
      IShopManagerService shopManagerService = Framework.service("ShopManagerService");
      ShopInfo shopInfo = shopManagerService.getShopInfo();
      if (shopInfo != null) {
        shareImgUrl = shopInfo.getLogo();
      }
    }
    if (TextUtils.isEmpty(shareImgUrl)) {
      // Last resort: the value stored under this preference key, or the built-in default when
      // nothing has been stored.
      shareImgUrl = WDPreferenceUtils.loadString(Framework.appContext(), "sp_key_notes_default_image_default_key", "https://img.example/notes-default.jpg?w=1080&h=720");
    }
    // A final copy is needed so the anonymous listener below can capture the chosen URL.
    final String imageUrl = shareImgUrl;

    List<ShareItem> shareItems = ShareItem.newInstance(
        ShareType.MOMENT,
        ShareType.WECHAT,
        ShareType.QZONE,
        ShareType.QQ,
        ShareType.WEIBO,
        ShareType.MOMENT_LONG_PIC,
        ShareType.WECHAT_LONG_PIC
    );
    shareLayout.addShareItems(shareItems);
    shareLayout.setSource("diary_add_success");
    shareLayout.setOnShareItemClickListener(new ShareLayout.OnShareItemClickListener() {
      @Override
      public void onItemClick(ShareLayout layout, int position, ShareItem shareItem, final IShareService shareService) {
        ShareType type = shareItem.getShareType();
        // Every type starts from the same base: note title, content and the chosen image, with the
        // jump URL set to the note's URL. Individual cases then override fields.
        ShareInfo.Builder builder = ShareInfo.newBuilder(mNotesModel.getTitle(), mNotesModel.getContent(),
            imageUrl, "diary_add_success").setJumpUrl(mNotesModel.getUrl()).setIfr("diary");
        BuildWrapper buildWrapper = null;
        switch (type) {
          case WECHAT:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020259, mNotesModel.getId(), null);
            // WECHAT and MOMENT replace the jump URL with the matching proxy share link only when
            // one is present and non-empty; otherwise the note URL stays.
            if (mNotesModel.getProxy_link_shareurl() != null && !TextUtils.isEmpty(mNotesModel.getProxy_link_shareurl().getWeixin())) {
              builder.setJumpUrl(mNotesModel.getProxy_link_shareurl().getWeixin());
            }
            buildWrapper = builder.expand().wechat();
            break;
          case MOMENT:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020260, mNotesModel.getId(), null);
            if (mNotesModel.getProxy_link_shareurl() != null && !TextUtils.isEmpty(mNotesModel.getProxy_link_shareurl().getWeixinCircle())) {
              builder.setJumpUrl(mNotesModel.getProxy_link_shareurl().getWeixinCircle());
            }
            // MOMENT clears the description and WEIBO clears the title before building, so those
            // targets get only the remaining fields.
            builder.setDesc("");
            buildWrapper = builder.expand().moment();
            break;
          case QQ:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020257, mNotesModel.getId(), null);
            buildWrapper = builder.expand().qq();
            break;
          case QZONE:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020258, mNotesModel.getId(), null);
            buildWrapper = builder.expand().qzone();
            break;
          case WEIBO:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020261, mNotesModel.getId(), null);
            builder.setTitle("");
            buildWrapper = builder.expand().weibo();
            break;
          case WECHAT_LONG_PIC:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022206, mNotesModel.getId(), null);
            // WECHAT_LONG_PIC leaves buildWrapper null; the early return below keeps it from
            // reaching share.
            getNoteLongImg(mNotesModel.getId(), shareService, ShareType.WECHAT_LONG_PIC);
            break;
          case MOMENT_LONG_PIC:
            SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022207, mNotesModel.getId(), null);
            buildWrapper = builder.expand().moment().toBigImageMode();
            getNoteLongImg(mNotesModel.getId(), shareService, ShareType.MOMENT_LONG_PIC);
            break;
        }
        // long pictures are shared once the image has been fetched
        if (type == ShareType.MOMENT_LONG_PIC || type == ShareType.WECHAT_LONG_PIC) {
          return ;
        }
        // Reached only for the five plain types, each of which has assigned buildWrapper above.
        shareService.share(PublishNotesSuccessActivity.this, buildWrapper.build());
      }
    });
  }

  /**
   * Both preview buttons open the note URL in the app's web page under a fixed preview title.
   */
  @OnClick({R.id.diary_preview, R.id.notes_preview})
  void onDiaryPreviewClick() {
    if (mNotesModel == null) {
      return;
    }
    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020255, null, null);
    Bundle params = new Bundle();
    params.putString("url", mNotesModel.getUrl());
    params.putString("title", getString(R.string.mn_qualator_diary_list_preview));
    WDWebPageHelper.openWebPage(this, params);
  }

  @OnClick({R.id.diary_copy})
  void onDiaryCopyClick() {
    if (mNotesModel == null) {
      return;
    }
    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020267, null, null);
    // The URL suffix comes from remote config under share/url_suffix/copy and falls back to
    // "wfr=copy". The ifr=diary parameter is appended after it, so the copied link always carries
    // both.
    String urlSuffix = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy",
        new String[]{"share", "url_suffix", "copy"});
    String url = WDWebPageHelper.addH5Params(mNotesModel.getUrl(), urlSuffix);
    url = WDHttpUtils.appendUrlParam(url, "ifr", "diary");
    ShareInfoClipboard clipboardInfo = ShareInfo.newBuilder("diary").setJumpUrl(url).setIfr("diary").expand().clipboard().build();
    IShareService shareService = Framework.service("share_service");
    // Uses the application context for the share call, while the callbacks show result toasts
    // through this activity.
    shareService.share(Framework.appContext(), clipboardInfo, new ShareHandleCallback(Framework.appContext()) {
      @Override
      public void onFinished(ShareInfo shareInfo, CharSequence shareType) {
        PublishNotesSuccessActivity.this.showToast(R.string.mn_warn_link_have_copy);
      }

      @Override
      public void onFailed(ShareInfo shareInfo, CharSequence shareType) {
        PublishNotesSuccessActivity.this.showToast(R.string.mn_warn_clipboard_fail);
      }
    });
  }

  @OnClick({R.id.diary_add_again, R.id.notes_add})
  void onDiaryAddAgainCick() {
    SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020253, null, null);
    WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
    IBoostbusService service = Framework.service("boostbus_service");
    // Opens the edit page with the application context, then finishes, so this success screen does
    // not stay on the back stack.
    service.openPage(getApplicationContext(), "MNEditPage");
    finish();
  }


  /**
   * Fetches a long image for the note from the server, then shares it in big-image mode to the
   * requested target. It needs the WeChat service to report itself installed, and otherwise stops
   * with a toast before any request is made.
   */
  private void getNoteLongImg(String noteId, final IShareService shareService, final ShareType shareType) {
    IWechatService wechatService = Framework.service("wx_service");
    if (!wechatService.isInstalled()) {
      WDToastUtils.show(Framework.appContext(), R.string.WDSTR_NOFOUND_WECHAT);
      return ;
    }
    // The loading indicator shown here is hidden only in onFinished below.
    showLoading("", false, false);
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("diary_id", noteId);
    ApiExecManager.getInstance().asyncThorRequest("diary", "getDiaryLongPic",
        "1.0", params, new Callback.DefaultCommonCallback<NotesLongImgInfo>(){

          @Override
          public void onSuccess(NotesLongImgInfo notesLongImgInfo) {
            // A null response shares nothing; onFinished below still hides the loading indicator.
            if (notesLongImgInfo != null) {
              ShareInfoWechat.BigImage longImage = null;
              ShareInfo.Builder builder = ShareInfo.newBuilder("", "", notesLongImgInfo.getUrl(),
                  "diary_add_success");
              if (shareType == ShareType.MOMENT_LONG_PIC) {
                longImage = builder.expand().moment().toBigImageMode().build();
              } else if (shareType == ShareType.WECHAT_LONG_PIC) {
                longImage = builder.expand().wechat().toBigImageMode().build();
              }
              // longImage stays null for any shareType other than the two long-picture types,
              // which are the only ones passed in.
              shareService.share(PublishNotesSuccessActivity.this, longImage);
            }
          }

          @Override
          public void onFail(IRequestError error) {
            PublishNotesSuccessActivity.this.showToast(error);
          }

          @Override
          public void onFinished() {
            PublishNotesSuccessActivity.this.hideLoading();
          }
        });

  }

}
