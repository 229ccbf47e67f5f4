/*
 * Presenter for the note editor. initData either starts a blank new note or loads an existing one,
 * using the id read from the arguments in onAttachViewer. Each server call (load, video lookup,
 * save, delete) follows a showLoading, and its callback's onFinished hides it again. Picked items
 * come back through onActivityResult, addCoupon or addGroupon and are appended to the viewer as
 * typed QualatorNotesInfoItem objects. A cloned snapshot of the loaded note feeds
 * hasUnsavedChanges and isRisky, while noteId, isDraft and mode decide what happens after a save.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.lib.mvp.itfc.IViewer;
import com.fenvolin.jalbelor.base.mvp.BasePresenter;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.Coupon;
import com.fenvolin.jalbelor.manager.notes.model.Groupon;
import com.fenvolin.jalbelor.manager.notes.model.MeipaiVideo;
import com.fenvolin.jalbelor.manager.notes.model.NotesDiary;
import com.fenvolin.jalbelor.manager.notes.model.NotesGoods;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;
import com.qualator.lib.piston.Piston;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteEditPresenterImpl extends BasePresenter<NoteEditContract.NoteEditView> implements NoteEditContract.NoteEditPresenter {

    /**
     * Empty or null means a new note. It is filled from the "qualatorNotesId" argument and
     * replaced by the server's id after a draft save that keeps the page open, so later saves
     * target that same note.
     */
    private String noteId;
    private boolean isNew;
    /**
     * Snapshot of the loaded note (title, risk, items) built by copyInfo; it is null for a new
     * note, or until loadDetail succeeds.
     */
    private QualatorNotesInfo notesInfo;
    /**
     * Set from the server's draft field, where only "0" counts as published, so any other value,
     * null included, makes this true.
     */
    private boolean isDraft;//是否草稿
    /**
     * Stays -1 until setMode is called; submitNote reads 2, hasUnsavedChanges reads 4, and a
     * successful draft save sets 3.
     */
    private int mode = -1;
    /**
     * Taken from the "from" argument, and becomes null if the arguments lack that key. "team" adds
     * a buyerPrivate feature to saves and changes where a publish leads.
     */
    private String entryFrom = "";

    @Override
    public <T extends IViewer> void onAttachViewer(T mviewer) {
        super.onAttachViewer(mviewer);
        // Arguments are read here, after super attaches the viewer, so initData only sees noteId
        // once attachment has happened.
        Bundle bundle = getArguments();
        if (null != bundle) {
            noteId = bundle.getString("qualatorNotesId");
            entryFrom = bundle.getString("from");
        }
    }

    @Override
    public void initData() {
        // No id means a new note: the viewer is set up empty at once, no request is made, and
        // notesInfo stays null.
        if (TextUtils.isEmpty(noteId)) {
            isNew = true;
            getViewer().showPageTitle(true);
            getViewer().initData();
            getViewer().bindNotesInfo(null);
        } else {
            isNew = false;
            showLoading();
            getViewer().showPageTitle(false);
            loadDetail(noteId);

        }
    }

    @Override
    public boolean isDraft() {
        return isDraft;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public String getNoteId() {
        return noteId;
    }

    @Override
    public void addMeipaiVideo(String url) {
        showLoading();
        fetchVideo(url);
    }

    @Override
    public void saveNote(String title, List<QualatorNotesInfoItem> list, int draft) {
        showLoading();
        submitNote(title, list, draft);
    }

    @Override
    public void deleteNote() {
        showLoading();
        deleteNotes(noteId);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void addCoupon(String data) {
        try {
            // A data string that fastjson cannot parse into a Coupon goes to dealWithException,
            // and nothing is appended.
            Coupon coupon = JSON.parseObject(data, Coupon.class);
            QualatorNotesInfoItem item = new QualatorNotesInfoItem();
            // Across this class the type strings are "1" text, "2" image, "3" goods, "4" video,
            // "5" placeholder, "6" linked note, "7" coupon and "8" groupon.
            item.setType("7");
            item.setCoupon(coupon);
            getViewer().appendItem(item);
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
    }

    @Override
    public void addGroupon(String data) {
        try {
            Groupon groupon = JSON.parseObject(data, Groupon.class);
            QualatorNotesInfoItem item = new QualatorNotesInfoItem();
            item.setType("8");
            item.setVgroup(groupon);
            getViewer().appendItem(item);
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
    }

    @Override
    public void addPlaceholderItem() {
        QualatorNotesInfoItem item = new QualatorNotesInfoItem();
        item.setType("5");
        getViewer().appendItem(item);
    }

    @Override
    public void addTextItem() {
        QualatorNotesInfoItem item = new QualatorNotesInfoItem();
        item.setText("");
        item.setKind("0");
        item.setType("1");
        getViewer().appendItem(item);
    }

    /**
     * 是否有未保存的修改
     *
     * @return true - 有；false - 没有
     */
    @Override
    public boolean hasUnsavedChanges() {
        // Starts true: a loaded note whose title differs from the field counts as changed, and so
        // does a matching title while mode is 4, because the item comparison result is then
        // ignored.
        boolean hasUnsavedChanges = true;
        String title = getViewer().getNoteTitle();
        if (notesInfo == null) {
            // With no snapshot, only an empty title together with no items counts as unchanged.
            // For example, title "" with 0 items gives false, while title "" with 1 item gives
            // true.
            hasUnsavedChanges = !(TextUtils.isEmpty(title) && getViewer().getContentItems().size()<= 0);
        } else if (TextUtils.equals(notesInfo.getTitle(), title)) {
            // Both sides are serialized with fastjson and compared as strings, so any field
            // difference, reordering or change in item count counts as a change.
            String currentData = JSON.toJSONString(getViewer().getContentItems());
            String notesInfoDetail = JSON.toJSONString(notesInfo.getDetail_content());
            boolean isItemChanged = !TextUtils.equals(currentData, notesInfoDetail);

            if (getMode() != 4) {
                hasUnsavedChanges = isItemChanged;
            }

        }
        return hasUnsavedChanges;
    }

    /**
     * 随记是否有风险（发现违规）
     *
     * @return true - 有风险；false - 没风险
     */
    @Override
    public boolean isRisky() {
        if (notesInfo != null) {
            String risk = notesInfo.getRisk();
            // Only a risk value of exactly "1" counts; new notes and notes not yet loaded are
            // never risky.
            return "1".equals(risk);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        // 1357 - 选择图片，1359 - 选择商品，1360 - 选择随记
        if(requestCode == 1357){
            // Each returned path becomes its own type "2" item, and all are appended in one
            // appendItems call in the returned order; a null or empty result appends nothing.
            ArrayList<String> filePath = Piston.forChoosePath(data);
            if (filePath == null || filePath.isEmpty()) {
                return;
            }
            ArrayList<QualatorNotesInfoItem> list = new ArrayList<>();
            for (int i = 0; i < filePath.size(); i++) {
                QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                item.setType("2");
                item.setUrl(filePath.get(i));
                list.add(item);
            }
            getViewer().appendItems(list);
        }else if(requestCode == 1359){
            String goodsJson = data.getStringExtra("data");
            if (!TextUtils.isEmpty(goodsJson)) {
                try {
                    NotesGoods goods = JSON.parseObject(goodsJson, NotesGoods.class);
                    if ( goods != null) {
                        QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                        item.setType("3");
                        item.setGoods(goods);
                        getViewer().appendItem(item);
                    }
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);
                }
            }
        }else if (requestCode == 1360 && data != null){
            String notesJson = data.getStringExtra("data");
            if (!TextUtils.isEmpty(notesJson)) {
                try {
                    NotesDiary diary = JSON.parseObject(notesJson, NotesDiary.class);
                    diary.setImage(diary.getFace_img());
                    QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                    item.setType("6");
                    item.setDiary(diary);
                    getViewer().appendItem(item);
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);

                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //-------------------------------------------------------------------------------------------------------

    private void copyInfo(QualatorNotesInfo info) {
        // Builds a separate QualatorNotesInfo with the title, the risk and a new list of each
        // item's clone(), instead of keeping the info object that loadDetail hands to the viewer,
        // so hasUnsavedChanges has a baseline held apart from it. Draft and other fields are not
        // copied.
        notesInfo = new QualatorNotesInfo();
        ArrayList<QualatorNotesInfoItem> mList = new ArrayList<>();
        notesInfo.setTitle(info.getTitle());
        notesInfo.setRisk(info.getRisk());
        for (QualatorNotesInfoItem bean : info.getDetail_content()) {
            mList.add(bean.clone());
        }
        notesInfo.setDetail_content(mList);
    }

    private void loadDetail(String noteId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", noteId);

        // Fetches the note through the diary service's sellerDiaryDetail call; a failure goes to
        // showError rather than a toast.
        ApiExecManager.getInstance().asyncThorRequest("diary", "sellerDiaryDetail", "1.0", params, new Callback.DefaultCommonCallback<QualatorNotesInfo>() {
            @Override
            public void onSuccess(QualatorNotesInfo info) {
                if (info != null) {
                    // The snapshot and draft flag are set first, then the viewer is bound before
                    // initData and showNotesInfo render the note. A null info changes nothing and
                    // only hides loading.
                    copyInfo(info);
                    isDraft = !"0".equals(info.getDraft());
                    getViewer().bindNotesInfo(info);
                    getViewer().initData();
                    getViewer().showNotesInfo(info);
                    getViewer().showDeleteFooter();
                }
            }

            @Override
            public void onFail(IRequestError error) {
                showError(error);
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    private void fetchVideo(String videoUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", videoUrl);
        // Resolves a video link through the pbserver meipai.info call, and on success builds a
        // type "4" item from the returned cover image, url and video type. A null result appends
        // nothing, and a failure only shows a toast.
        ApiExecManager.getInstance().asyncThorRequest("pbserver", "meipai.info", "1.0", params, new Callback.DefaultCommonCallback<MeipaiVideo>() {
            @Override
            public void onSuccess(MeipaiVideo obj) {
                if (null != obj){
                    QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                    item.setType("4");
                    item.setFaceurl(obj.getImg());
                    item.setUrl(obj.getUrl());
                    item.setVideo_type(obj.getVideo_type());
                    getViewer().appendItem(item);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                showToast(error);
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    private void submitNote(String title,List<QualatorNotesInfoItem> list,int draft){
        // The items are serialized and parsed back into a fastjson array, so detail_content goes
        // into the request as JSON structure; this is the same serialization that
        // hasUnsavedChanges compares.
        String listString = JSON.toJSONString(list);
        JSONObject paramObj = new JSONObject();
        if ("team".equals(entryFrom)) {
            JSONObject features = new JSONObject();
            features.put("buyerPrivate", 1);
            paramObj.put("features", features);
        }
        paramObj.put("id", noteId);
        paramObj.put("title", title);
        paramObj.put("draft", draft);
        paramObj.put("detail_content", JSON.parseArray(listString));

        ApiExecManager.getInstance().asyncThorRequest("diary", "upShopDiaryContentInfo", "1.0", paramObj, new Callback.DefaultCommonCallback<QualatorNotesListItem>() {
            @Override
            public void onSuccess(QualatorNotesListItem obj) {
                if (null != obj) {
                    // Draft 1 is a draft save: mode 2 closes the page, otherwise the page stays
                    // open, adopts the returned id and draft state, switches to mode 3 and shows
                    // the delete footer. Both paths broadcast locate_first_tab. Draft values other
                    // than 1 and 0, and a null response, leave the page as it is.
                    if (draft == 1){
                        if (mode == 2) {
                            getViewer().closePage();
                        } else {
                            noteId = obj.getId();
                            isDraft = !"0".equals(obj.getDraft());
                            getViewer().showTitle(obj.getTitle());
                            showToast(R.string.mn_qualator_diary_save_success);
                            setMode(3);
                            getViewer().showDeleteFooter();
                        }
                        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
                    } else if (draft == 0){
                        // Draft 0 publishes. A new note or a draft opens MNAddNotesSuccessPage
                        // with the saved item, unless the entry was "team", which only broadcasts
                        // locate_first_tab; either way the page then closes. isNew stays true
                        // after a draft save, so publishing later still takes this branch.
                        if (isNew() || isDraft()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("notes", obj);
                            bundle.putString("from", entryFrom);
                            if ("team".equals(entryFrom)) {
                                // 跳转到随记tab
                                WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
                            } else {
                                IBoostbusService boostbusService = Framework.service("boostbus_service");
                                boostbusService.openPage(getContext(), "MNAddNotesSuccessPage", bundle);
                            }
                            getViewer().closePage();
                        } else {
                            WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
                            getViewer().closePage();
                        }
                    }
                }
            }

            @Override
            public void onFail(IRequestError error) {
                showToast(error);
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    private void deleteNotes(String notesIds) {
        Map<String, Object> params = new HashMap<>();
        // The delete call takes an "ids" parameter, and this presenter sends only the current
        // note's id.
        params.put("ids", notesIds);

        ApiExecManager.getInstance().asyncThorRequest("diary", "delShopDiary", "1.0", params, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
                getViewer().closePage();
            }

            @Override
            public void onFail(IRequestError error) {
                showToast(error);
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
}
