/*
 * Lets the user edit a note in a list: title and risk headers at the top, one row per content
 * item, and footers for adding content or deleting the note. The presenter loads the data and
 * pushes it back through the view callbacks. The content sheet, item rows and picker pages insert
 * items after insertPosition and mark the note as edited with mode 4. Save, publish and back-press
 * all set saveAsDraft, then post ButterFork message 20. From there, validateAndUpload,
 * uploadItemImage and onUploadFinished hand off through message 21 and upload local images one
 * item at a time before submitNote sends the list.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.butterfork.ButterFork;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.jalbelor.base.mvp.ViewerFragment;
import com.fenvolin.jalbelor.base.page.intent.PageIntent;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.adapter.NotesAdapter;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.dialog.NotesMenuHelper;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.NoteModuleCreator;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.footer.AddContentFooter;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.footer.DeleteNoteFooter;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.header.RiskHeader;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.header.TitleHeader;
import com.fenvolin.jalbelor.manager.notes.web.ShopUrls;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.ui.dialog.LoadingDialog;
import com.qualator.framework.Framework;
import com.qualator.lib.piston.Piston;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：网店图记编辑-页面实现
 */
public class EditNoteViewer extends ViewerFragment<NoteEditContract.NoteEditPresenter>
        implements AbsAdapter.MessageHandler<QualatorNotesInfoItem>, NoteEditContract.NoteEditView, NotesMenuHelper.OnTypeSelectedListener {

    /**
     * List that holds the headers, content rows and footers; its adapter and layout are set up in
     * onViewCreated.
     */
    @BindView(R.id.eidt_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Sheet of content types; a selection comes back through onTypeSelected.
     */
    private NotesMenuHelper actionSheet;
    private NotesAdapter adapter;
    private TitleHeader titleHeader;
    /**
     * Adapter data position after which the next appended items are inserted. Set by the row
     * "insert" event, the add-content footer and showNotesInfo.
     */
    private int insertPosition;
    /**
     * Chooses the flag submitNote passes to saveNote: 1 when true, 0 when false. Each save,
     * publish or back-press path sets it before posting message 20.
     */
    private boolean saveAsDraft = false;
    private LoadingDialog loadingDialog;
    private AddContentFooter addContentFooter;
    /**
     * Index of the adapter item the upload loop is on; reset to 0 in validateAndUpload and
     * advanced once per item.
     */
    private int uploadIndex;
    /**
     * Starts as the number of local image paths, and drops by one only on a successful upload.
     * Anything left when the loop ends is the count of failed uploads.
     */
    private int pendingUploadCount;
    private DeleteNoteFooter deleteNoteFooter;


    /**
     * 录制时间默认为2秒～10秒
     */
    String minRecordTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "2", "video", "goods", "minRecordTime");
    String maxRecordTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "10", "video", "goods", "maxRecordTime");
    /**
     * 剪辑时间默认为2秒～10秒
     */
    String minClipTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "2", "video", "goods", "minClipTime");
    String maxClipTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "10", "video", "goods", "maxClipTime");
    /**
     * 相册选择视频时间默认限制在2秒到180秒
     */
    String minSelectTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "2", "video", "goods", "minSelectTime");
    /**
     * All six limits are read once, as strings, when the fragment is created, and are passed
     * unchanged as extras in openVideoPicker.
     */
    String maxSelectTime = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "180", "video", "goods", "maxSelectTime");


    /**
     * Row events from the adapter arrive here and go straight to onItemEvent.
     */
    @Override
    public void handlerMessage(String message, int position, QualatorNotesInfoItem item, Bundle extra) {
        onItemEvent(message, position, item, extra);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu stays off until initData turns it on. This way onCreateOptionsMenu, which asks
        // the presenter whether the note is new or a draft, does not run first.
        setHasOptionsMenu(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new NotesAdapter(getContext(),
                new NoteModuleCreator());
        mRecyclerView.setAdapter(adapter);
        // The handler and the sheet listener must be set before initData, because data and row
        // events can come back right after it.
        adapter.setMessageHandler(this);
        actionSheet = new NotesMenuHelper(getContext());
        actionSheet.setListener(this);
        getPresenter().initData();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Image loads pause while the user drags and resume once the list is idle; the
            // settling state changes nothing. Hiding the keyboard on drag stops it covering rows
            // while they scroll.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //页面已销毁或未添加时不处理
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((IImageService) Framework.service("image_service")).with(getContext()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((IImageService) Framework.service("image_service")).with(getContext()).pauseRequests();
                    //滑动的时候隐藏键盘
                    WDSystemUtils.hideInputMethod(getActivity(), mRecyclerView);
                }
            }
        });

    }


    @Override
    public void showPageTitle(boolean isNew) {
        if (isNew) {
            setTitle(R.string.mn_qualator_diary_add);
        } else {
            setTitle(R.string.mn_qualator_diary_edit_title);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // New notes and drafts get both Save and Publish; an existing published note only gets
        // Done, which runs the same publish path as Publish.
        if (getPresenter().isNew()) {
            addSaveMenuItem(menu);
            addMenuItem(menu, R.string.mn_com_publish);
        } else if (getPresenter().isDraft()) {
            //如果是草稿
            addSaveMenuItem(menu);
            addMenuItem(menu, R.string.mn_com_publish);
        } else { //否则是编辑笔记
            addMenuItem(menu, R.string.mn_com_done);
        }
    }

    /**
     * 添加菜单文字按钮 发布或完成
     *
     * @param menu
     * @param textId
     */
    private void addMenuItem(Menu menu, int textId) {
        // Used for both Publish and Done: clearing saveAsDraft makes submitNote send 0.
        MenuItem item = menu.add(textId);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                //笔记违规规则
                if (getPresenter().isRisky()) {
                    //判断是否已经编辑过了
                    if (getPresenter().hasUnsavedChanges()) {
                        saveAsDraft = false;
                        ButterFork.post(EditNoteViewer.this, 20);
                    } else {
                        //提示 返回重新编辑
                        TextAlertDialog alertDialog = new TextAlertDialog.Builder(getContext())
                                .setMessage("笔记违规被限制展示，请修改后重新发布")
                                .setNegativeButton("", null)
                                .setPositiveButton("知道了", null).create();
                        alertDialog.show();
                    }
                } else {
                    saveAsDraft = false;
                    ButterFork.post(EditNoteViewer.this, 20);
                }
                // Returning false leaves the click unconsumed, so the menu's normal item handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 添加菜单文字按钮 保存
     *
     * @param menu
     */
    private void addSaveMenuItem(Menu menu) {
        MenuItem item = menu.add(R.string.mn_qualator_diary_save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // This is the save path: it sets saveAsDraft to true and mode 1 before
                // posting message 20. submitNote therefore sends 1.
                saveAsDraft = true;
                getPresenter().setMode(1);
                ButterFork.post(EditNoteViewer.this, 20);
                return false;
            }
        });
    }

    /**
     * 要发布的笔记内容为空
     */
    private boolean isContentEmpty() {
        // An item list holding only blank text items counts as empty here, since getContentItems
        // filters those out first.
        if (getContentItems().isEmpty()) {
            return true;
        }
        return false;
    }


    @Override
    public void initData() {
        // Called by the presenter once it is ready; from then on the menu is built against the
        // presenter's state.
        setHasOptionsMenu(true);
    }

    /**
     * 添加headerView
     * 展示笔记标题编辑框
     * 展示违规规则提示
     */
    private void showHeaders(QualatorNotesInfo notesInfo) {
        //笔记标题
        if (titleHeader == null) {
            // The title header is built only once, with the note's title or "" when there is no
            // note info. Later calls reuse it, so a title the user has typed is kept.
            String title = "";
            if (notesInfo != null) {
                title = notesInfo.getTitle();
            }
            titleHeader = new TitleHeader(getContext(), mRecyclerView, title);
        }
        //如果为违规笔记且风控提示文字不为空
        if (notesInfo != null && "1".equals(notesInfo.getRisk()) && !TextUtils.isEmpty(notesInfo.getRisk_tips())) {
            //笔记风控提示
            RiskHeader riskHeader = new RiskHeader(getContext(), mRecyclerView, notesInfo.getRisk_tips());
            adapter.getAttachment().addHeader(riskHeader);
        }
        if (adapter != null) {
            //添加笔记标题，无论笔记是否为风控笔记，都要展示标题
            adapter.getAttachment().addHeader(titleHeader);
        }
    }

    /**
     * 展示添加更多内容tip
     */
    private void showContentFooter() {
        // Built only once. A tap records the position after which new items go, hides the keyboard
        // and opens the type sheet.
        if (addContentFooter == null) {
            addContentFooter = new AddContentFooter(getContext(), mRecyclerView) {
                @Override
                public void onItemClick(int position) {
                    if (actionSheet != null) {
                        WDSystemUtils.hideInputMethod(getContext(), EditNoteViewer.this.getView());
                        //记录要插入的视图位置，位于提示语的前一位
                        insertPosition = adapter.getDataCount() - 1;

                        actionSheet.show();
                    }
                }
            };
        }
        if (adapter != null) {
            adapter.getAttachment().addFooter(addContentFooter);
        }
    }


    /**
     * 创建删除笔记入口，已存在时先从列表中移除
     */
    private void refreshDeleteFooter() {
        // The first call builds the footer. Later calls take the existing footer out of the list,
        // so that showDeleteFooter can add it again without a duplicate.
        if (deleteNoteFooter == null) {
            deleteNoteFooter = new DeleteNoteFooter(getContext(), mRecyclerView) {
                @Override
                public void onItemClick(int position) {
                    super.onItemClick(position);
                    // Only asks for confirmation here; the note is deleted by the presenter once
                    // the user confirms.
                    confirmDeleteNote();
                }
            };
        } else {
            adapter.getAttachment().removeFooter(deleteNoteFooter);
        }
    }

    void validateAndUpload(Message msg) {
        // The title is checked first, then the content, and either one showing a toast stops the
        // send. When both pass, the upload loop starts from item 0, with its counter set to the
        // number of local images.
        if (TextUtils.isEmpty(titleHeader.getTitle())) {
            showToast(R.string.mn_qualator_diary_add_title_no_empty);
        } else if (isContentEmpty()) {
            showToast(R.string.mn_qualator_diary_add_content_no_empty);
        } else {
            uploadIndex = 0;
            pendingUploadCount = countPendingUploads();
            ButterFork.post(this, 21);
        }
    }

    void onUploadFinished(Message msg) {
        // getItem returns null once uploadIndex passes the last item, which ends the loop. Until
        // then, each item goes through uploadItemImage.
        QualatorNotesInfoItem item = getItem(uploadIndex);
        if (item != null) {
            uploadItemImage(item);
        } else {
            hideLoading();
            // After the loop, a count of zero means every local image now has a remote URL.
            // Example: 3 local images with one failure leaves 1, so the dialog reports 1 failed
            // picture.
            if (pendingUploadCount == 0) {
                submitNote();
            } else if (isAdded() && !isDetached()) {
                TextAlertDialog.Builder builder = new TextAlertDialog.Builder(getContext());
                builder.setMessage(getContext().getString(R.string.mn_warn_uploade_pic_part_fail, Integer.toString(pendingUploadCount)));
                builder.setPositiveButton(R.string.mn_com_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry flips the stored flag "sp_key_upload_img_part" and then starts
                        // over from message 20, which checks again and recounts images that are
                        // still local.
                        boolean sp_key_upload_img_part = WDPreferenceUtils.loadBoolean(Framework.appContext(), "sp_key_upload_img_part", false);
                        WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_upload_img_part", !sp_key_upload_img_part);
                        dialog.cancel();
                        ButterFork.post(EditNoteViewer.this, 20);
                    }
                });
                builder.setNegativeButton(R.string.mn_com_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Ignore sends the note as it is; items whose upload failed keep their
                        // local path.
                        submitNote();
                    }
                });
                TextAlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * 提交网店图记到服务端
     */
    private void submitNote() {
        // Sends the filtered content, not the raw adapter list, so blank text items are never
        // submitted.
        if (titleHeader != null && adapter != null) {
            if (saveAsDraft) {
                getPresenter().saveNote(titleHeader.getTitle(), getContentItems(), 1);
            } else {
                getPresenter().saveNote(titleHeader.getTitle(), getContentItems(), 0);
            }

        }
    }

    @Override
    public void handleMessage(Intent intent) {
        super.handleMessage(intent);
        // Results from the coupon and groupon web pages arrive here. The source value matches the
        // one onTypeSelected put in their URLs, and empty data is ignored.
        String source = intent.getStringExtra("source");
        String info = intent.getStringExtra("data");
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if ("message_select_coupon".equals(source)) {
            getPresenter().addCoupon(info);
        } else if ("message_select_groupon".equals(source)) {
            getPresenter().addGroupon(info);
        }
    }


    /**
     * 添加单个笔记内容项
     *
     * @param item
     */
    @Override
    public void appendItem(QualatorNotesInfoItem item) {
        // The insert happens only while the fragment is attached. Mode 4 marks the note as
        // changed, and the item goes right after insertPosition.
        if (isAdded() && !isDetached()) {
            getPresenter().setMode(4);
            adapter.insertItem(insertPosition + 1, item);
        }
    }

    @Override
    public void appendItems(List<QualatorNotesInfoItem> items) {
        // Same as appendItem, but the whole list is inserted as a block starting at insertPosition
        // + 1.
        if (isAdded() && !isDetached()) {
            getPresenter().setMode(4);
            adapter.addItems(insertPosition + 1, items);
        }
    }


    /**
     * 选择要添加的内容模块
     *
     * @param type
     */
    @Override
    public void onTypeSelected(String type) {
        // Type codes come from the sheet. Codes "1" and "5" add an item through the presenter
        // straight away, and "4" opens the video service. The rest open a picker or page whose
        // result comes back later, under request codes 1357, 1359 or 1360, or through
        // handleMessage for the web pages.
        if ("1".equals(type)) {
            //添加文本内容
            getPresenter().addTextItem();

        } else if ("2".equals(type)) {
            //添加图片
            boolean useMeilvbo = true;
            // Opens the image picker with the camera on, edit options 7 and at most 15 pictures;
            // the result comes back under request code 1357.
            Piston.from(this)
                    .choose()
                    .withCamera(useMeilvbo)
                    .withEditOptions(7)
                    .maxSelectable(15)
                    .forResult(1357);

        } else if ("3".equals(type)) {
            //添加商品
            Bundle bundle = new Bundle();
            bundle.putString("source", "2");
            PageIntent.page(getContext(), "MTGoodsSelectListPage")
                    .putExtras(bundle)
                    .openForResult(1359);

        } else if ("7".equals(type)) {
            //跳转h5页面添加优惠券商品
            String couponUrl = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), ShopUrls.getCouponsUrl(), "h5", "url", "coupons_list");
            Bundle bundle = new Bundle();
            Map<String, String> params = new HashMap<>();
            params.put("coupon_from", "diaryEdit");
            params.put("identifier", "MNEditPage");
            params.put("source", "message_select_coupon");
            bundle.putString("title", "");
            bundle.putString("url", WDHttpUtils.appendUrlParams(couponUrl, params));
            WDWebPageHelper.openWebPage(getContext(), bundle);

        } else if ("4".equals(type)) {
            //添加视频
            openVideoPicker();

        } else if ("6".equals(type)) {
            //添加网店图记
            Bundle bundle = new Bundle();
            // Passes the current note's id as filter_ids to the note link page.
            bundle.putString("filter_ids", getPresenter().getNoteId());
            PageIntent.page(getContext(), "MNAddMyNoteLinkPage")
                    .putExtras(bundle)
                    .openForResult(1360);

        } else if ("5".equals(type)) {
            //添加占位图
            getPresenter().addPlaceholderItem();

        } else if ("8".equals(type)) {
            //添加优惠购商品
            String url = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), ShopUrls.getGrouponUrl(), "h5", "url", "groupon_url");
            Bundle bundle = new Bundle();
            Map<String, String> params = new HashMap<>();
            params.put("groupon_from", "diaryEdit");
            params.put("identifier", "MNEditPage");
            params.put("source", "message_select_groupon");
            bundle.putString("title", "");
            bundle.putString("url", WDHttpUtils.appendUrlParams(url, params));
            WDWebPageHelper.openWebPage(getContext(), bundle);
        } else {
            // An unknown type is only logged; nothing is added.
            logger.e("notes type is wrong--" + type);
        }
    }


    /**
     * Closes the page.
     */
    @Override
    public void closePage() {
        finish();
    }

    /**
     * Swaps in the delete footer with draft or note wording and refreshes the whole list.
     */
    @Override
    public void showDeleteFooter() {
        // This must run before addFooter below, or a second call would add the footer twice.
        refreshDeleteFooter();
        if (getPresenter().isDraft()) {
            //判断是否是草稿，展示删除草稿
            deleteNoteFooter.setDeleteFootText(R.string.mn_qualator_diary_edit_delete_draft);
            adapter.getAttachment().addFooter(deleteNoteFooter);
        } else {
            //展示删除笔记
            deleteNoteFooter.setDeleteFootText(R.string.mn_qualator_diary_edit_delete);
            adapter.getAttachment().addFooter(deleteNoteFooter);
        }
        // The footer text and the attachment both changed, so the whole list is refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindNotesInfo(QualatorNotesInfo info) {
        // Headers and the add-content footer are attached only while the fragment is attached.
        if (isAdded() && !isDetached()) {
            showHeaders(info);
            showContentFooter();
        }
    }

    /**
     * 获取笔记标题
     */
    @Override
    public String getNoteTitle() {
        // Returns "" before the header exists, so callers never get null from here.
        if (titleHeader != null) {
            return titleHeader.getTitle();
        }
        return "";
    }

    /**
     * 设置笔记标题
     *
     * @param title
     */
    @Override
    public void showTitle(String title) {
        // Does nothing until showHeaders has built the title header.
        if (titleHeader != null) {
            titleHeader.setTitle(title);
        }
    }


    /**
     * Returns null for an empty list or an out-of-range index instead of throwing. The upload loop
     * relies on this null to know it has passed the last item.
     */
    private QualatorNotesInfoItem getItem(int index) {
        List<QualatorNotesInfoItem> items = adapter.getDataSet();
        if (items == null || items.isEmpty()) {
            return null;
        }
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * 构建最新的数据，跳过空文本项
     *
     * @return
     */
    @Override
    public List<QualatorNotesInfoItem> getContentItems() {
        // Keeps the adapter's order, drops null entries, and drops type "1" text items whose
        // trimmed text is empty. Example: [text "  ", image, text "hi"] gives [image, text "hi"].
        List<QualatorNotesInfoItem> result = new ArrayList<>();
        List<QualatorNotesInfoItem> data = adapter.getDataSet();
        if (data == null || data.isEmpty()) {
            return result;
        }
        for (QualatorNotesInfoItem item : data) {
            if (item != null) {
                if ("1".equals(item.getType())) {
                    if (TextUtils.isEmpty(item.getText().trim())) {
                        continue;
                    }
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Counts type "2" items whose URL is non-empty and not a network URL, meaning images still on
     * the device. The loop uses this total for its progress text and its failure count.
     */
    private int countPendingUploads() {
        int count = 0;
        List<QualatorNotesInfoItem> data = adapter.getDataSet();
        if (data == null || data.isEmpty()) {
            return count;
        }
        for (QualatorNotesInfoItem item : data) {
            if (item != null) {
                if ("2".equals(item.getType())) {
                    if (!TextUtils.isEmpty(item.getUrl()) && !WDHttpUtils.isNetUrl(item.getUrl())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private void uploadItemImage(QualatorNotesInfoItem item) {
        if (!isAdded()) {
            return;
        }
        // Only type "2" items with a local path are uploaded. Every other item just moves the
        // index forward and posts message 21, so the loop visits each position in turn.
        if ("2".equals(item.getType())) {
            if (!TextUtils.isEmpty(item.getUrl()) && !WDHttpUtils.isNetUrl(item.getUrl())) {
                // The loading text shows how many images are still pending; showLoading updates
                // the open dialog instead of opening a new one.
                showLoading(getString(R.string.mn_warn_is_uploading_pic, String.valueOf(pendingUploadCount)));
                ImageUploadUtil.uploadImage(getActivity(), item.getUrl(), new ImageUploadUtil.ImageUploadCallback() {
                    @Override
                    public void onSuccess(String localPath, String rtnRemotePath, String w_h) {
                        // The item is looked up again by uploadIndex, which has not moved yet, and
                        // its local path is replaced with the returned remote path.
                        QualatorNotesInfoItem item = getItem(uploadIndex);
                        if (item != null) {
                            item.setUrl(rtnRemotePath);
                        }
                        uploadIndex++;
                        pendingUploadCount--;
                        ButterFork.post(EditNoteViewer.this, 21);
                    }

                    @Override
                    public void onFail(String localPath, Throwable e) {
                        // A failure advances the index but leaves pendingUploadCount as it is, so
                        // the failure is counted at the end of the loop.
                        uploadIndex++;
                        ButterFork.post(EditNoteViewer.this, 21);
                    }
                });
            } else {
                uploadIndex++;
                ButterFork.post(this, 21);
            }
        } else {
            uploadIndex++;
            ButterFork.post(this, 21);
        }
    }

    /**
     * 删除笔记项
     *
     * @param item
     */
    public void deleteItem(final QualatorNotesInfoItem item) {
        // Placeholder items (type "5") are removed at once. Every other type asks for confirmation
        // first, with a message chosen by type; unknown types get the general module message.
        if ("5".equals(item.getType())) {
            adapter.removeItem(item);
        } else {
            int messageId = R.string.mn_warn_del_module;
            if ("1".equals(item.getType())) {
                messageId = R.string.mn_warn_del_text_module;
            } else if ("2".equals(item.getType())) {
                messageId = R.string.mn_warn_del_image_module;
            } else if ("3".equals(item.getType())) {
                messageId = R.string.mn_warn_del_goods_module;
            } else if ("4".equals(item.getType())) {
                messageId = R.string.mn_warn_del_video_module;
            } else if ("9".equals(item.getType())) {
                messageId = R.string.mn_warn_del_reprint_module;
            }
            TextAlertDialog.Builder builder = new TextAlertDialog.Builder(getContext());
            builder.setMessage(messageId);
            builder.setNegativeButton(R.string.mn_com_cancel, null);
            builder.setPositiveButton(R.string.mn_com_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    adapter.removeItem(item);
                }
            });
            builder.show();
        }
    }


    private void showLoading(String text) {
        if (loadingDialog == null) {
            // Created once. The user cannot cancel it, by back or by tapping outside, while
            // uploads run.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Set on every call, so the same dialog shows the latest pending count.
        loadingDialog.setText(text);
    }

    private void hideLoading() {
        // Safe to call when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 添加视频
     */
    private void openVideoPicker() {
        // Sends the six time limits from the fields, plus fixed source and type values, to the
        // video service. The result comes back through the callback below.
        KDRouter.service("UNIVideoCenterService").putExtra("minSelectTime", minSelectTime)
                .putExtra("maxSelectTime", maxSelectTime)
                .putExtra("minRecordTime", minRecordTime)
                .putExtra("maxRecordTime", maxRecordTime)
                .putExtra("minClipTime", minClipTime)
                .putExtra("maxClipTime", maxClipTime)
                .putExtra("sourceType", 2)
                .putExtra("thirdVideoType", 2)
                .putExtra("scope", "test")
                .setCallback(new IRouteResultCallback() {
                    @Override
                    public void onResult(RouteIntent routeIntent, int resultCode, Bundle bundle) {
                        // A cancelled or failed pick adds nothing. So does onException, which is
                        // empty.
                        if (resultCode != Activity.RESULT_OK) {
                            return;
                        }
                        try {
                            String result = bundle.getString("result");
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                // When _urlType is 1, the result is a link: an empty url shows a
                                // toast, and a non-empty one goes to the presenter.
                                if (jsonObject.getIntValue("_urlType") == 1) {
                                    String url = jsonObject.getString("url");
                                    if (TextUtils.isEmpty(url)) {
                                        showToast(R.string.mn_warn_meipai_url_cannot_empty);
                                    } else {
                                        getPresenter().addMeipaiVideo(url);
                                    }
                                } else {
                                    // Otherwise a type "11" item is built from the upload fields
                                    // (vid, first frame, cover, verify state) and inserted with
                                    // appendItem, which also marks the note as changed.
                                    QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                                    item.setType("11");
                                    item.set_scope("wdnotes");
                                    item.setVid(jsonObject.getString("vid"));
                                    item.setFaceurl(jsonObject.getString("first_frame"));
                                    item.setCover_url(jsonObject.getString("cover_url"));
                                    item.setStatus(jsonObject.getIntValue("verify_state"));
                                    appendItem(item);
                                }
                            }
                        } catch (Exception e) {
                            // A parse error in the result JSON is printed and dropped, so a bad
                            // result adds nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(RouteIntent routeIntent, Exception e) {

                    }
                })
                .action(getActivity());
    }

    @Override
    public void showNotesInfo(QualatorNotesInfo info) {
        if (isAdded() && !isDetached()) {
            // Loaded content is added after whatever the adapter already holds. insertPosition is
            // then set to the new data count, for items added without first picking a position.
            adapter.getDataSet().addAll(info.getDetail_content());
            adapter.notifyDataSetChanged();
            insertPosition = adapter.getDataCount();
        }
    }

    /**
     * 监听笔记项事件
     *
     * @param type
     * @param position
     * @param bean
     * @param extra
     */
    public void onItemEvent(String type, int position, QualatorNotesInfoItem bean, Bundle extra) {
        // "insert" comes from a row and makes the next item go right after that row; the sheet is
        // not opened a second time while it is showing. "textChanged" only marks the note as
        // changed through mode 4.
        if ("insert".equals(type)) {
            insertPosition = position;
            if (actionSheet != null && !actionSheet.isShowing()) {
                actionSheet.show();
            }
        } else if ("delete".equals(type)) {
            deleteItem(bean);
        } else if ("up".equals(type)) {
            adapter.moveItemUp(position);
        } else if (type.equals("textChanged")) {
            //监测标题、文本、占位笔记编辑中修改
            getPresenter().setMode(4);
        }
    }

    /**
     * 捕获返回键事件，处理弹窗提示
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        if (!isDetached()) {
            // Only new notes send this statistics event on back-press.
            if (getPresenter().isNew()) {
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_021804, "0", null);
            }
            //检测网店图记是否修改
            if (getPresenter().hasUnsavedChanges()) {
                // For a published note being edited, confirming discards the changes and closes
                // the page; nothing is saved.
                if (!getPresenter().isDraft() && !getPresenter().isNew()) {
                    //编辑状态下，点击返回
                    final TextAlertDialog.Builder builder = new TextAlertDialog.Builder(getContext());
                    builder.setMessage(getString(R.string.mn_warn_cancel_edit))
                            .setNegativeButton(R.string.mn_com_cancel, null)
                            .setPositiveButton(R.string.mn_warn_cancel_edit_bt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    builder.show();
                } else {
                    //新建状态下，点击返回
                    //草稿编辑状态下，点击返回
                    if (getPresenter().getMode() == 3) {
                        finish();
                    } else {
                        final TextAlertDialog.Builder builder = new TextAlertDialog.Builder(getContext());
                        builder.setMessage(R.string.mn_warn_quit)
                                .setNegativeButton(R.string.mn_warn_no_save, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setPositiveButton(R.string.mn_warn_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击保存按钮
                                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022208, null, null);
                                // Saving from the back dialog takes the draft path, with
                                // saveAsDraft true and mode 2, and runs the same checks and
                                // uploads as the Save menu item.
                                saveAsDraft = true;
                                getPresenter().setMode(2);
                                ButterFork.post(EditNoteViewer.this, 20);
                            }
                        });
                        builder.show();
                    }
                }
                // Consumes the back press while a dialog is showing or the page is closing.
                return true;
            }
        }
        return super.onBackPressed();
    }


    public boolean finish() {
        // Returns true only when this call actually finished the activity. A detached fragment, a
        // missing activity or one already finishing gives false.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    public void onReload() {
        // Asks the presenter to load the data again.
        getPresenter().initData();
    }


    private void confirmDeleteNote() {
        TextAlertDialog.Builder builder = new TextAlertDialog.Builder(getContext());
        // The confirmation text depends on whether the note is a draft; either way, confirming
        // hands the delete to the presenter.
        if (getPresenter().isDraft()) {
            //如果是草稿则提示删除草稿
            builder.setMessage(R.string.mn_qualator_diary_draft_delete);
        } else {
            //提示删除笔记
            builder.setMessage(R.string.mn_qualator_diary_list_delete);
        }
        builder.setNegativeButton(R.string.mn_com_cancel, null);
        builder.setPositiveButton(R.string.mn_com_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().deleteNote();
            }
        });
        builder.show();
    }

}
