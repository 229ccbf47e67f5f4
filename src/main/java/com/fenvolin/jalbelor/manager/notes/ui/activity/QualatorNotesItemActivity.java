/*
 * Edits one note: a title plus an ordered list of typed modules (text, image, goods, linked note,
 * video, coupon, group buying, divider, reprint), each shown as a child view of contentLayout.
 * With an id extra, requestNotesInfo fetches the note and handleResult(2) calls refreshViews to
 * rebuild the views; without one the editor starts empty, or with a goods module taken from the
 * intent. Each module view carries a string tag that maps to its model in itemsByTag, and
 * buildNotesInfo walks the children in order to assemble what is saved or compared. Saving runs
 * submitNotes, then the upload countdown in UploadHandler when local images exist, then
 * sendNotesInfo, then the save request, then handleResult(3) or handleResult(5).
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.widget.dialog.EditTextAlertDialog;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.model.ImgInfo;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.ImageUploadUtil;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDImageUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.build.WDBuild;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.api.ApiPaths;
import com.fenvolin.jalbelor.manager.notes.model.Coupon;
import com.fenvolin.jalbelor.manager.notes.model.Groupon;
import com.fenvolin.jalbelor.manager.notes.model.MeipaiVideo;
import com.fenvolin.jalbelor.manager.notes.model.NotesDiary;
import com.fenvolin.jalbelor.manager.notes.model.NotesGoods;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.ui.fragment.MyNotesFragment;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanel;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanelDialog;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanelItem;
import com.fenvolin.jalbelor.manager.notes.ui.view.RotateTextView;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback.CommonCallback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.impl.BitmapTarget;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QualatorNotesItemActivity extends BaseActivity{

    /**
     * Read only when the request is finally sent, which can be after asynchronous image uploads
     * finish. The save button and the exit dialog's save option set it true, and the publish
     * button sets it false.
     */
    private boolean saveAsDraft;
    /**
     * Only the exit dialog's save option sets this true. After a successful draft save,
     * handleResult(5) then returns editSuccess and finishes instead of keeping the editor open.
     */
    private boolean exitAfterSave;
    private LayoutInflater inflater;
    private Dialog uploadDialog;

    TextView publishButton;
    TextView saveButton;
    View deleteButton;
    TextView deleteText;

    /**
     * Baseline for this screen. It is set from the server in handleResult(2) and replaced with a
     * JSON deep copy of pendingInfo after a draft save that keeps the editor open. It stays null
     * for a new note. Its draft flag drives the button labels and the delete prompt, and exitPage
     * compares against it.
     */
    private QualatorNotesInfo loadedInfo;
    /**
     * The server's response to a save or publish. Its draft flag also picks the delete prompt and
     * the exit dialog, and exitPage returns it as the "notes" extra.
     */
    private QualatorNotesListItem loadedListItem;
    /**
     * Id of the loaded or last saved note. It is passed as filter_ids when a linked-note module is
     * picked, and it is null until a load or save response arrives.
     */
    private String loadedId;
    /**
     * Snapshot built by buildNotesInfo at submit time. The upload handler rebuilds it from the
     * views after uploads end, and a stay-in-editor draft save copies it into loadedInfo.
     */
    private QualatorNotesInfo pendingInfo;

    private NotesPanelDialog addPanel;
    /**
     * Both maps are keyed by the tag that addItemView gives each module view. Neither map keeps
     * order; the child order of contentLayout alone decides module order. Entries leave only
     * through removeModule.
     */
    private HashMap<String, QualatorNotesInfoItem> itemsByTag = new HashMap<>();
    private HashMap<String, View> viewsByTag = new HashMap<>();

    /**
     * Computed once, on the first addItemView call. It is the screen width minus twice the
     * horizontal padding, capped at 1080. For example, a 1440-pixel screen with 48-pixel padding
     * gives 1344, which is capped to 1080.
     */
    private int contentWidth;
    private String defaultImageUrl;

    /**
     * Comes from the intent and is null or empty for a new note. A draft save that keeps the
     * editor open replaces it with the server id, so later saves and deletes target that note.
     * Empty or null selects the new-note paths in onCreate, refreshViews, handleResult(3) and the
     * analytics calls.
     */
    private String notesId = "";
    private LinearLayout contentLayout = null;

    /**
     * Only ever grows, so each tag is unique for the life of the activity and a deleted module's
     * tag is never reused.
     */
    private int viewCounter = 0;
    /**
     * Position in contentLayout where the next module is inserted. The bottom add button sets it
     * to the end, a module's insert button sets it to just below that module, and the image result
     * loop advances it once per image.
     */
    private int insertIndex = 0;
    private ScrollView scrollView = null;
    /**
     * True only while refreshViews rebuilds a loaded note; addItemView then skips its scroll to
     * the bottom.
     */
    private boolean isRestoring = false;
    private EditText titleEdit = null;
    /**
     * Maps a local image path to its uploaded URL. Upload callbacks write it, so a concurrent map
     * is used. Only resetUploadState in onCreate clears it, so an image uploaded in an earlier
     * attempt is found by collectPendingUploads and not uploaded again.
     */
    private Map<String,String> uploadedUrls = new ConcurrentHashMap<String, String>();
    /**
     * Paths that failed in the current upload batch. uploadPendingImages clears it at the start of
     * each batch, so a retry counts only the new failures.
     */
    private List<String>failedUploads =  Collections.synchronizedList(new ArrayList<String>());

    private int uploadMessageWhat = 100;
    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so upload results are handled on the main thread, where they can touch dialogs
     * and views.
     */
    private Handler uploadHandler = new UploadHandler();
    /**
     * Countdown for the current upload batch. It starts at the number of distinct paths, each
     * handled message lowers it by one, and zero triggers the completion check in UploadHandler.
     */
    private int pendingUploads = 0;
    private TextView uploadText = null;
    /**
     * Both limits are defaults that onCreate overrides from app config when a value is present.
     */
    private int titleMaxLength = 64;
    private int moduleMaxNum = 50;

    /**
     * Images of the current submission that have a local file but no real URL (the URL is empty or
     * equals defaultImageUrl). submitNotes rebuilds it on each submit.
     */
    private ArrayList<ImgInfo> pendingImages =new ArrayList<ImgInfo>();
    private View rightView;
    /*
    * 是不是新建Notes文章
    * */
    private boolean isNewNotes = false;
    /**
     * Set after any successful draft save in this session. A later publish then goes to the
     * success page instead of returning editSuccess.
     */
    private boolean isEditSaved = false;
    /**
     * Set only when a draft save keeps the editor open. If nothing changes afterwards, exitPage
     * returns editSuccess with loadedListItem instead of finishing without a result.
     */
    private boolean hasSaved = false;

    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }

    @Override
    public void onReload() {
        // The retry from the load status view fetches the same note id again; loadNotes does
        // nothing when the id is empty.
        SendStatisticsLog.sendUserLog(R.string.flurry_090700,null,null,new String[0]);
        loadNotes(notesId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_qualator_notes_item_activity);
        scrollView = (ScrollView) this.findViewById(R.id.notes_item_scrollview);

        // The default is assigned before parsing, so a non-numeric config value, which makes
        // parseInt throw into the catch, still leaves the limit at 64. The module limit below
        // follows the same pattern with 50.
        try {
            titleMaxLength = 64;
            String titleMaxLengthStr = AppConfigAgent.getConfigParams(Framework.appContext(),
                    new String[]{"func_limit", "dairy_title_len"});
            if (!TextUtils.isEmpty(titleMaxLengthStr)) {
                titleMaxLength = Integer.parseInt(titleMaxLengthStr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.e(e);
        }
        /**
         * 从APP配置中获取一篇日记可以添加的模块数量。
         */
        try {
            moduleMaxNum = 50;
            String moduleNumStr = AppConfigAgent.getConfigParams(Framework.appContext(),
                    new String[]{"func_limit", "dairy_module_num"});
            if (!TextUtils.isEmpty(moduleNumStr)) {
                moduleMaxNum = Integer.parseInt(moduleNumStr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.e(e);
        }

        titleEdit = (EditText) this.findViewById(R.id.notes_title_edit);
        // 标题输入时的提示和最大长度
        final TextView titleHintText = (TextView) this.findViewById(R.id.notes_title_hint_text);
        // Keeps the title within titleMaxLength. For example, pasting 70 characters with the limit
        // at 64 deletes characters 64 to 70 and shows a toast. The delete runs the watcher again
        // with length 64, which passes. The hint is visible only while the title is empty.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > titleMaxLength) {
                        s.delete(titleMaxLength, s.length());
                        WDToastUtils.show(Framework.appContext(), R.string.mn_notes_title_has_max_length);
                    }

                    if (s.length() > 0) {
                        titleHintText.setVisibility(View.GONE);
                    } else {
                        titleHintText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    WDBusinessUtils.dealWithException(e);
                }
            }
        });

        Intent intent = getIntent();
        // A missing extra gives null. Every later check uses TextUtils.isEmpty, which treats null
        // and empty alike as a new note.
        notesId = intent.getStringExtra("qualatorNotesId");
        /**
         * 右上角的保存和发布按钮
         */
        rightView = LayoutInflater.from(this).inflate(R.layout.mn_qualator_notes_right_view, new RelativeLayout(this), false);
        // The publish and save buttons start hidden; refreshViews shows them and sets their labels
        // once the draft state is known, which for an existing note is only after the fetch.
        getDecorViewDelegate().addRightView(rightView);
        publishButton = (TextView) rightView.findViewById(R.id.publish);
        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(notesId)) {
                    SendStatisticsLog.sendUserLog(R.string.flurry_021803, "0", null, new String[0]);
                }
                // Publishing leaves exitAfterSave untouched; only the draft result (action 5)
                // reads it, and a publish result always finishes the screen.
                saveAsDraft = false;
                submitNotes();
            }
        });
        publishButton.setVisibility(View.GONE);
        saveButton = (TextView) rightView.findViewById(R.id.save);
        saveButton.setText(this.getString(R.string.mn_qualator_diary_save));
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendUserLog(R.string.flurry_022208,null,null,new String[0]);
                saveAsDraft = true;
                exitAfterSave = false;
                submitNotes();
            }
        });
        saveButton.setVisibility(View.GONE);

        deleteButton = this.findViewById(R.id.delete_notes);
        deleteText = (TextView) this.findViewById(R.id.delete_notes_str);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        deleteButton.setVisibility(View.GONE);

        // A new note builds its views at once. An existing note shows a loading dialog and builds
        // its views in handleResult(2) after the fetch. initAddPanel and resetUploadState run
        // right after either branch, before any response can arrive.
        if (TextUtils.isEmpty(notesId)) {
            isNewNotes = true;
            refreshViews();
        } else {
            isNewNotes = false;
            loadNotes(notesId);
        }
        getDecorViewDelegate().setRightViewEnabled(true);

        // 初始化添加面板数据
        initAddPanel();
        // 重置上传状态
        resetUploadState();

        // Read from preferences with a built-in fallback. It is the placeholder URL for image
        // modules that still have no URL at send time, and submitNotes treats an image whose URL
        // equals it as not yet uploaded.
        defaultImageUrl = WDPreferenceUtils.loadString(Framework.appContext(), "sp_key_notes_default_image_default_key", "https://img.notes-cdn.example/default-notes-cover.jpg?w=1080&h=720");
    }

    private void refreshViews() {
        // Runs once per screen: at creation for a new note, or when the fetched note arrives.
        setCustomTitle(this.loadedInfo == null ? this.getString(R.string.mn_qualator_diary_add): this.getString(R.string.mn_qualator_diary_edit_title));

        String textStr;
        // A published note (draft "0") gets a "done" label and no save button. A draft or a new
        // note gets a "publish" label and the save button.
        if (this.loadedInfo != null && "0".equals(this.loadedInfo.getDraft())) {
            textStr = this.getString(R.string.mn_com_done);
            saveButton.setVisibility(View.GONE);
        } else {
            textStr = this.getString(R.string.mn_com_publish);
            saveButton.setVisibility(View.VISIBLE);
        }
        publishButton.setText(textStr);
        publishButton.setVisibility(View.VISIBLE);
        /**
         * 编辑Note时的删除按钮的显示
         */
        if (this.loadedInfo != null && "0".equals(this.loadedInfo.getDraft())) {
            deleteText.setText(this.getString(R.string.mn_qualator_diary_edit_delete));
            deleteButton.setVisibility(View.VISIBLE);
        } else if (this.loadedInfo != null && "1".equals(this.loadedInfo.getDraft())){
            deleteText.setText(this.getString(R.string.mn_qualator_diary_edit_delete_draft));
            deleteButton.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.GONE);
        }


        scrollView.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) this.findViewById(R.id.notes_item_content_layout);
        // Each loaded item is copied into a fresh object before it gets a view. buildNotesInfo
        // sets text on the live items and submitNotes replaces their references, so loadedInfo's
        // own items stay unchanged for exitPage's comparison. Kind, summary and tips are copied
        // only when non-empty, so the new item keeps its defaults otherwise.
        if (!TextUtils.isEmpty(this.notesId)) {
            this.isRestoring = true;
            if (this.titleEdit != null && this.loadedInfo != null) {
                if (!TextUtils.isEmpty(this.loadedInfo.getTitle())) {
                    titleEdit.setText(this.loadedInfo.getTitle());
                }

                ArrayList<QualatorNotesInfoItem> content = this.loadedInfo.getDetail_content();
                if (content != null) {
                    for (int i = 0; i < content.size(); i++) {
                        QualatorNotesInfoItem item = content.get(i);
                        QualatorNotesInfoItem infoItem = new QualatorNotesInfoItem();
                        infoItem.setUrl(item.getUrl());
                        infoItem.setFaceurl(item.getFaceurl());
                        infoItem.setGoods(item.getGoods());
                        infoItem.setText(item.getText());
                        infoItem.setType(item.getType());
                        infoItem.setVideoTitle(item.getVideoTitle());
                        infoItem.setLocalUrl(item.getLocalUrl());
                        infoItem.setVideo_type(item.getVideo_type());
                        infoItem.setCoupon(item.getCoupon());
                        infoItem.setVgroup(item.getVgroup());
                        infoItem.setDiary(item.getDiary());
                        infoItem.setTitle(item.getTitle());
                        infoItem.setImage(item.getImage());
                        infoItem.setSource(item.getSource());
                        infoItem.setLogo(item.getLogo());
                        infoItem.setLink(item.getLink());
                        infoItem.setText(item.getText());
                        infoItem.setToutiao_id(item.getToutiao_id());
                        if (!TextUtils.isEmpty(item.getKind())) {
                            infoItem.setKind(item.getKind());
                        }
                        if (!TextUtils.isEmpty(item.getSummary())) {
                            infoItem.setSummary(item.getSummary());
                        }
                        if (!TextUtils.isEmpty(item.getTips())) {
                            infoItem.setTips(item.getTips());
                        }

                        // The index i equals the current child count while every earlier item
                        // produced a view, which meets addItemView's rule that the index is at
                        // most the child count.
                        addItemView(infoItem, i);
                    }
                }
            }
            this.isRestoring = false;
        } else {
            // A new note may start with a goods module passed as JSON in the "goods" extra.
            // Malformed JSON is logged and ignored, and the editor then opens empty with focus on
            // the title.
            String json = getIntent().getStringExtra("goods");
            NotesGoods goods = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<NotesGoods>() {
                    }.getType();
                    goods = gson.fromJson(json, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e(e);
                }
            }
            if (goods != null) {
                addGoodsModule(goods);
            }
            titleEdit.requestFocus();
        }

        this.findViewById(R.id.add_new_module).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Modules added from the bottom button always go to the end; insertIndex is set
                // here before the panel opens because the panel's handlers and later results read
                // it.
                if (QualatorNotesItemActivity.this.addPanel != null) {
                    insertIndex = contentLayout.getChildCount();
                    QualatorNotesItemActivity.this.addPanel.show();
                    SendStatisticsLog.sendUserLog(R.string.flurry_020297,null,null,new String[0]);
                }
                WDSystemUtils.hideInputMethod(QualatorNotesItemActivity.this, QualatorNotesItemActivity.this.getCurrentFocus());
            }
        });
    }

    private void initAddPanel() {
        // Builds the add panel's eight entries. Each entry logs its own event, calls addModule
        // with the type code of the module it adds, and dismisses the panel. Type "9" has no
        // entry, so reprint modules come only from loaded content.
        addPanel = new NotesPanelDialog(this);
        ArrayList<NotesPanelItem> items = new ArrayList<NotesPanelItem>();

        NotesPanelItem textPanelItem = new NotesPanelItem();
        textPanelItem.setIconRes(R.drawable.mn_ic_notes_text);
        textPanelItem.setTextRes(R.string.mn_notes_add_text);
        textPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("1");
                SendStatisticsLog.sendUserLog(R.string.flurry_020292,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(textPanelItem);

        NotesPanelItem imagePanelItem = new NotesPanelItem();
        imagePanelItem.setIconRes(R.drawable.mn_ic_notes_image);
        imagePanelItem.setTextRes(R.string.mn_notes_add_image);
        imagePanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("2");
                SendStatisticsLog.sendUserLog(R.string.flurry_020294,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(imagePanelItem);

        NotesPanelItem goodsPanelItem = new NotesPanelItem();
        goodsPanelItem.setIconRes(R.drawable.mn_ic_notes_goods);
        goodsPanelItem.setTextRes(R.string.mn_notes_add_goods);
        goodsPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("3");
                SendStatisticsLog.sendUserLog(R.string.flurry_020293,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(goodsPanelItem);

        NotesPanelItem diaryPanelItem = new NotesPanelItem();
        diaryPanelItem.setIconRes(R.drawable.mn_ic_notes_diary);
        diaryPanelItem.setTextRes(R.string.mn_notes_add_notes);
        diaryPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("6");
                SendStatisticsLog.sendUserLog(R.string.flurry_022211,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(diaryPanelItem);

        NotesPanelItem videoPanelItem = new NotesPanelItem();
        videoPanelItem.setIconRes(R.drawable.mn_ic_notes_video);
        videoPanelItem.setTextRes(R.string.mn_notes_add_video);
        videoPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("4");
                SendStatisticsLog.sendUserLog(R.string.flurry_020295,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(videoPanelItem);

        NotesPanelItem couponPanelItem = new NotesPanelItem();
        couponPanelItem.setIconRes(R.drawable.mn_ic_notes_coupon);
        couponPanelItem.setTextRes(R.string.mn_notes_add_coupon);
        couponPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("7");
                SendStatisticsLog.sendUserLog(R.string.flurry_022209,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(couponPanelItem);

        NotesPanelItem groupPanelItem = new NotesPanelItem();
        groupPanelItem.setIconRes(R.drawable.mn_ic_notes_group_buying);
        groupPanelItem.setTextRes(R.string.mn_notes_add_group_buying);
        groupPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("8");
                SendStatisticsLog.sendUserLog(R.string.flurry_022210,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(groupPanelItem);

        NotesPanelItem dividerPanelItem = new NotesPanelItem();
        dividerPanelItem.setIconRes(R.drawable.mn_ic_notes_line);
        dividerPanelItem.setTextRes(R.string.mn_notes_add_divider);
        dividerPanelItem.setListener(new NotesPanel.OnItemClickListener() {
            @Override
            public void onItemClick() {
                addModule("5");
                SendStatisticsLog.sendUserLog(R.string.flurry_020299,null,null,new String[0]);
                if (addPanel != null) {
                    addPanel.dismiss();
                }
            }
        });
        items.add(dividerPanelItem);

        addPanel.setItems(items);
    }

    private void resetUploadState() {
        // Clears the whole upload cache, including uploadedUrls. uploadPendingImages clears only
        // the failures and the count, so URLs survive between attempts.
        this.uploadedUrls.clear();
        this.failedUploads.clear();
        this.pendingUploads = 0;
    }


    private void createUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (inflater == null) {
            inflater = this.getLayoutInflater();
        }
        View uploadImgView = inflater.inflate(R.layout.mn_upload_pic_view, null);
        builder.setView(uploadImgView);
        uploadDialog = builder.create();
        // The progress dialog can't be dismissed by back or by an outside touch, so it stays up
        // until UploadHandler dismisses it when the count reaches zero.
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        // Kept so showUploadProgress can update the message on every progress step.
        uploadText = (TextView) uploadImgView.findViewById(R.id.upload_pic_text);
    }

    private void loadNotes(String notesId) {
        try {
            // An empty id makes no request; otherwise requestNotesInfo's onFinished dismisses the
            // loading dialog.
            if (!TextUtils.isEmpty(notesId)) {
                this.getDecorViewDelegate().showLoadingDialog(false,true);
                requestNotesInfo(notesId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private void submitNotes() {
        try {
            String title = this.titleEdit.getText().toString();
            // A title of only spaces is rejected here, although buildNotesInfo keeps such a title
            // as is.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
                pendingInfo = this.buildNotesInfo();
                // buildNotesInfo has already dropped blank text modules, so a note made only of
                // empty text boxes fails this check and shows the "content required" toast.
                if (pendingInfo != null && pendingInfo.getDetail_content() != null && !pendingInfo.getDetail_content().isEmpty()) {
                    // These items are the same objects held in itemsByTag, so the reference
                    // stripping below stays on the editor's models after submission; the views are
                    // already drawn and don't read those fields again.
                    ArrayList<QualatorNotesInfoItem> content = pendingInfo.getDetail_content();
                    pendingImages.clear();
                    for (int i = 0; i < content.size(); i++) {
                        QualatorNotesInfoItem item = content.get(i);
                        // For example, an image with a local path and an empty URL, or a URL equal
                        // to the placeholder, is queued; an image that already has a server URL is
                        // skipped.
                        if (item.getType().equals("2") && !TextUtils.isEmpty(item.getLocalUrl()) &&
                                (TextUtils.isEmpty(item.getUrl()) || item.getUrl().equals(defaultImageUrl))) {
                            ImgInfo info = new ImgInfo();
                            info.mFile = new File(item.getLocalUrl());
                            pendingImages.add(info);
                        }
                        /**
                         * 如果当前模块是 商品模块，则将 商品的其他信息字段置空，只保留商品ID
                         */
                        if (item.getType().equals("3")) {
                            NotesGoods goods = new NotesGoods();
                            goods.setItemID(item.getGoods().getItemID());
                            item.setGoods(goods);
                        }

                        if (item.getType().equals("6")) {
                            NotesDiary diary = new NotesDiary();
                            diary.setId(item.getDiary().getId());
                            item.setDiary(diary);
                        }
                        if (item.getType().equals("7")) {
                            Coupon coupon = new Coupon();
                            coupon.setId(item.getCoupon().getId());
                            item.setCoupon(coupon);
                        }
                        if (item.getType().equals("8")) {
                            Groupon groupon = new Groupon();
                            groupon.setId(item.getVgroup().getId());
                            item.setVgroup(groupon);
                        }
                    }
                    // With nothing to upload the request goes out now. Otherwise UploadHandler
                    // sends it once every upload in the batch has reported back.
                    if (pendingImages.isEmpty()) {
                        sendNotesInfo(pendingInfo, saveAsDraft);
                    } else {
                        uploadPendingImages();
                    }
                }else{
                    WDToastUtils.show(Framework.appContext(), R.string.mn_qualator_diary_add_content_no_empty);
                }
            }else{
                WDToastUtils.show(Framework.appContext(), R.string.mn_qualator_diary_add_title_no_empty);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    /**
     * A true saveAsDraft sends the notes as a draft (draft "1"), and false publishes them (draft
     * "0"). The save button sets true and the publish button sets false.
     */
    private void sendNotesInfo(QualatorNotesInfo info, boolean saveAsDraft) {
        if (info != null) {
            try {
                ArrayList<QualatorNotesInfoItem> content = info.getDetail_content();
                for (int i = 0; i < content.size(); i++) {
                    QualatorNotesInfoItem item = content.get(i);
                    if (item.getType().equals("2")) {
                        String imgPath = item.getLocalUrl();
                        // Fills an empty image URL from the upload result keyed by local path. An
                        // image that still has no URL gets defaultImageUrl, so no image module is
                        // sent without a URL.
                        // The placeholder is filled too: submitNotes uploads again an image
                        // whose earlier upload failed and was ignored, and the url it got then is
                        // defaultImageUrl, not empty; without this the new upload was dropped and
                        // the note kept the placeholder picture.
                        if ((TextUtils.isEmpty(item.getUrl()) || item.getUrl().equals(defaultImageUrl))
                                && uploadedUrls.containsKey(imgPath)) {
                            item.setUrl(uploadedUrls.get(imgPath));
                        }
                        if (TextUtils.isEmpty(item.getUrl())) {
                            item.setUrl(defaultImageUrl);
                        }
                    }
                }
                // requestSaveDraft's and requestPublish's onFinished callbacks dismiss this
                // dialog.
                this.getDecorViewDelegate().showLoadingDialog(false,false);
                if (saveAsDraft) {
                    requestSaveDraft(notesId, info.getTitle(), info.getDetail_content());
                } else {
                    requestPublish(notesId, info.getTitle(), info.getDetail_content());
                }
            } catch(Exception e) {
                e.printStackTrace();
                logger.e(e);
            }
        }
    }

    private void requestVideoInfoAndShow(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // The success path dismisses this dialog in handleResult, because
                // requestVideoInfo's onFinished is empty.
                this.getDecorViewDelegate().showLoadingDialog();
                requestVideoInfo(url);
            }
        } catch(Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private void showDeleteConfirm() {
        TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
        // && binds tighter than ||, so the draft wording is used when either the loaded note or
        // the last save response has draft "1".
        if (this.loadedInfo != null && "1".equals(this.loadedInfo.getDraft())
                || loadedListItem != null && "1".equals(loadedListItem.getDraft())) {
            builder.setMessage(this.getString(R.string.mn_qualator_diary_draft_delete));
        } else {
            builder.setMessage(this.getString(R.string.mn_qualator_diary_list_delete));
        }
        builder.setNegativeButton(this.getString(R.string.mn_com_cancel), null);
        builder.setPositiveButton(this.getString(R.string.mn_com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by notesId, which is set for a loaded note or after a stay-in-editor
                // draft save.
                deleteNotes(notesId);
            }
        });
        Dialog dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void deleteNotes(String ids) {
        // With an empty id nothing is requested and no loading dialog is shown.
        if (!TextUtils.isEmpty(ids)) {
            this.getDecorViewDelegate().showLoadingDialog();
            requestDeleteNotes(ids);
        }
    }

    /**
     * Action codes match the request methods: 1 video info, 2 note fetch, 3 publish, 4 delete, 5
     * draft save. Every action first dismisses the loading dialog. A result of the wrong type
     * throws from the cast and goes to the catch.
     */
    protected void handleResult(int action, Object result) {
        try {
            this.getDecorViewDelegate().dismissLoadingDialog();
            if (action == 1) {
                MeipaiVideo info = (MeipaiVideo)result;
                if (info != null) {
                    QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                    item.setType("4");
                    item.setFaceurl(info.getImg());
                    item.setUrl(info.getUrl());
                    item.setVideo_type(info.getVideo_type());
                    // The video goes to insertIndex, which was set when the add panel was opened.
                    addItemView(item, insertIndex);
                }
            } else if (action == 2) {
                this.loadedInfo = (QualatorNotesInfo)result;
                if (this.loadedInfo != null) {
                    loadedId = this.loadedInfo.getId();
                }
                refreshViews();
            } else if (action == 3) {
                QualatorNotesListItem listItem = (QualatorNotesListItem)result;
                loadedListItem = listItem;
                if (loadedListItem != null) {
                    loadedId = loadedListItem.getId();
                }
                // A new note, a draft being published, or any note saved as a draft during this
                // session opens the success page. Only a published note edited without a draft
                // save returns editSuccess to the caller. For example, opening a draft and
                // publishing it sees draft "1" and goes to the success page.
                if (TextUtils.isEmpty(notesId) || (this.loadedInfo != null && "1".equals(this.loadedInfo.getDraft())) || isEditSaved) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notes", listItem);
                    ((IBoostbusService)Framework.service("boostbus_service")).openPage(this.getApplicationContext(), "MNAddNotesSuccessPage", bundle);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("notes", listItem);
                    intent.putExtra("return_type", "editSuccess");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (action == 5) {
                // Set before the branch below so a later publish in this session takes the
                // success-page route in action 3.
                isEditSaved = true;
                QualatorNotesListItem listItem = (QualatorNotesListItem)result;
                loadedListItem = listItem;
                if (loadedListItem != null) {
                    loadedId = loadedListItem.getId();
                }

                /**
                 * 保存草稿后可以接着编辑草稿
                 */

                if (isNewNotes){
                    MyNotesFragment.resumeRefresh = true;
                }
                if (exitAfterSave) {
                    Intent intent = new Intent();
                    intent.putExtra("notes", listItem);
                    intent.putExtra("return_type", "editSuccess");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Staying in the editor means adopting the returned id as notesId, so later
                    // saves and deletes target the same note instead of creating a new one.
                    // A copy of pendingInfo becomes the baseline that exitPage compares against, so
                    // later edits to the modules don't change it.
                    hasSaved = true;
                    if (loadedListItem != null){
                        notesId = loadedListItem.getId();
                    }
                    loadedInfo = new Gson().fromJson(new Gson().toJson(pendingInfo), QualatorNotesInfo.class);
                    WDToastUtils.show(Framework.appContext(), R.string.mn_qualator_diary_save_success);
                    deleteText.setText(this.getString(R.string.mn_qualator_diary_edit_delete_draft));
                    deleteButton.setVisibility(View.VISIBLE);
                }
            } else if (action == 4) {
                // Deletion ends the screen with a deleteSuccess result and no note attached.
                SendStatisticsLog.sendUserLog(R.string.flurry_020254,null,null,new String[0]);
                Intent intent = new Intent();
                intent.putExtra("return_type", "deleteSuccess");
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WDBusinessUtils.dealWithException(e);
        }

    }

    private void addModule(String type) {
        try {
            // The limit counts child views, dividers included. For example, with moduleMaxNum at
            // 50 and 50 modules present, every type only shows the limit toast.
            int moduleNum = this.getModuleCount();
            if (moduleNum >= moduleMaxNum) {
                WDToastUtils.show(Framework.appContext(), R.string.mn_notes_module_has_max_num);
            }else {
                if (type.equals("1")) {
                    QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                    item.setText("");
                    item.setType(type);
                    item.setKind("0");
                    View view = addItemView(item, insertIndex);
                    if (view != null) {
                        final EditText editText = (EditText) view.findViewById(R.id.notes_text_edit);
                        // The new edit box gets focus and the keyboard after a 300 ms delay posted
                        // to the main looper. Error as well as Exception is caught, so a failure
                        // here is only logged.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    editText.setFocusable(true);
                                    editText.requestFocus();
                                    WDSystemUtils.showInputMethod(QualatorNotesItemActivity.this, editText);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    logger.e(e);
                                }catch (Error e){
                                    e.printStackTrace();
                                    logger.e(e);
                                }
                            }
                        }, 300);

                    }
                } else if (type.equals("2")) {
                    // The picker may return at most 15 images and never more than the remaining
                    // module slots. For example, with a limit of 50 and 42 modules, 8 remain and
                    // the picker max is 8; with 10 modules, 40 remain and the max stays 15.
                    int maxNum = 15;
                    int remainNum = moduleMaxNum - moduleNum;
                    if (remainNum <= maxNum) {
                        maxNum = remainNum;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("max", maxNum);
                    bundle.putInt("mode", 1);
                    bundle.putBoolean("camera", true);
                    bundle.putBoolean("barcode",false);
                    bundle.putInt("limitWidth", 1080);
                    bundle.putString("from","addNotes");
                    ((IBoostbusService) Framework.service("boostbus_service")).openPageForResult(this, "ALAddImagePage", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, 1357);
                } else if (type.equals("3")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "2");
                    ((IBoostbusService) Framework.service("boostbus_service")).openPageForResult(this, "MTGoodsSelectListPage", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, 1359);
                } else if (type.equals("4")) {
                    showVideoUrlDialog();
                } else if (type.equals("5")) {
                    QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                    item.setType(type);
                    addItemView(item, insertIndex);
                } else if (type.equals("7")) {
                    // The coupon URL comes from app config, with getCouponUrl as the default. The
                    // selection returns through handleMessage, not onActivityResult, and the
                    // "source" value set here is the one handleMessage matches.
                    String url = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), getCouponUrl(), new String[] {"h5", "url", "coupons_list"});
                    Bundle bundle = new Bundle();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("coupon_from", "diaryEdit");
                    params.put("identifier", "MNEditPage");
                    params.put("source", "message_select_coupon");
                    bundle.putString("title", "");
                    bundle.putString("url", WDHttpUtils.appendUrlParams(url, params));
                    WDWebPageHelper.openWebPage(this, bundle);
                } else if (type.equals("8")) {
                    // The group-buy picker follows the same route as coupons and returns through
                    // handleMessage with source "message_select_groupon".
                    String url = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), getGrouponUrl(), new String[] {"h5", "url", "groupon_url"});
                    Bundle bundle = new Bundle();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("groupon_from", "diaryEdit");
                    params.put("identifier", "MNEditPage");
                    params.put("source", "message_select_groupon");
                    bundle.putString("title", "");
                    bundle.putString("url", WDHttpUtils.appendUrlParams(url, params));
                    WDWebPageHelper.openWebPage(this, bundle);
                } else if (type.equals("6")) {
                    Bundle bundle = new Bundle();
                    // filter_ids is loadedId, which is null for a note never loaded or saved. The
                    // result comes back under request code 1360.
                    bundle.putString("use_all", "1");
                    bundle.putString("filter_ids", loadedId);
                    ((IBoostbusService) Framework.service("boostbus_service")).openPageForResult(this, "MNAddMyNoteLinkPage", bundle, 1360);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    public static String getCouponUrl() {
        // The test URL is chosen when the build environment matches the test environment, ignoring
        // case; any other environment gets the production URL.
        if (WDBuild.WD_TEST_ENV.equalsIgnoreCase(WDBuild.getEnv())) {
            return "https://test.notes-shop.example/p5/user/seller/coupons.php";
        } else {
            return "https://m.notes-shop.example/seller/coupons.php";
        }
    }

    public static String getGrouponUrl() {
        if (WDBuild.WD_TEST_ENV.equalsIgnoreCase(WDBuild.getEnv())) {
            return "http://test.notes-shop.example/p5/user/seller/groupon.php";
        } else {
            return "https://m.notes-shop.example/seller/groupon.php";
        }
    }

    @Override
    public void handleMessage(Intent intent) {
        super.handleMessage(intent);
        // Parses only fields marked for exposure and adds the module at insertIndex; a message
        // with another source, or with empty data, adds nothing.
        String source = intent.getStringExtra("source");
        String data = intent.getStringExtra("data");
        if(!TextUtils.isEmpty(data)){
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            if("message_select_coupon".equals(source)){
                Coupon coupon = gson.fromJson(data,Coupon.class);
                addCouponModule(coupon);
            }else if("message_select_groupon".equals(source)){
                Groupon groupon = gson.fromJson(data,Groupon.class);
                addGrouponModule(groupon);
            }

        }
    }

    /**
     * Builds the view for one module type, tags it, registers it in both maps and inserts it at
     * index. Precondition: index is at most the child count; otherwise, or when the type yields no
     * view, nothing is added and null is returned. The listeners hold the tag, not the index, so
     * they find the module's current position through indexOfModule after moves and deletes.
     */
    private synchronized View addItemView(final QualatorNotesInfoItem item, int index) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (contentWidth == 0) {
            // The width is worked out on first use because it needs resources and the screen size.
            // It bounds both the requested image size and the layout resize after a load.
            contentWidth = (int) (WDDeviceUtils.getScreenWidth(Framework.appContext()) - 2 * this.getResources().getDimension(R.dimen.wd_padding_horizontal_1));
            if (contentWidth > 1080) {
                contentWidth = 1080;
            }
        }
        try {
            if (item != null && contentLayout != null && contentLayout.getChildCount() >= index) {
                final String tag = Integer.toString(viewCounter++);
                final String type = item.getType();
                /*文本类型的第1模块*/
                if (item.getType().equals("1")) {
                    // Kind "1" is a read-only rich-text block showing summary and tips, and
                    // buildNotesInfo keeps its stored text. Any other kind, or none, is an
                    // editable box filled with the item's text.
                    if (item.getKind() != null && item.getKind().equals("1")) {
                        view = inflater.inflate(R.layout.mn_qualator_notes_item_text_module, null);
                        TextView richText = (TextView) view.findViewById(R.id.notes_rich_text);
                        richText.setText(item.getSummary());
                        TextView richTextTips = (TextView) view.findViewById(R.id.notes_rich_text_tips);
                        richTextTips.setText(item.getTips());
                    } else {
                        view = inflater.inflate(R.layout.mn_qualator_notes_item_editbox_module, null);
                        EditText editText = (EditText) view.findViewById(R.id.notes_text_edit);
                        editText.setText(item.getText());
                    }
                } else if (item.getType().equals("2")) {
                    /*图片类型的第2模块*/
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_image_frame_module, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.notes_image_view);
                    final RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.notes_image_layout);
                    /*网络上的图片*/
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        // Requested size comes from WDImageUtils, with contentWidth and 0 as
                        // fallbacks, and is scaled down to contentWidth with the same aspect
                        // ratio. For example, 2160×1440 with contentWidth 1080 becomes 1080×720.
                        int bitmapWidth = WDImageUtils.getUrlBitmapWidth(item.getUrl(), contentWidth);
                        int bitmapHeight = WDImageUtils.getUrlBitmapHeight(item.getUrl(), 0);
                        if (bitmapWidth > contentWidth) {
                            bitmapHeight = bitmapHeight * contentWidth / bitmapWidth;
                            bitmapWidth = contentWidth;
                        }
                        if (bitmapHeight <= 0) {
                            bitmapHeight = Integer.MIN_VALUE;
                        }
                        /*加载网络图片 拿到回调的bitmap 重新调整了图片布局的大小*/
                        ((IImageService) Framework.service("image_service")).with(this)
                                .placeholder(R.drawable.mn_ic_default_img)
                                .decodeFormat(Format.RGB_565)
                                .centerCrop()
                                .size(bitmapWidth, bitmapHeight)
                                .load(item.getUrl())
                                .into(new BitmapTarget(imageView) {
                                    @Override
                                    public void onLoadCompleted(Object key, Bitmap resource) {
                                        // After loading, a bitmap wider than contentWidth resizes
                                        // the frame to keep its aspect ratio. For example,
                                        // 1600×1200 with contentWidth 1080 gives 1080×810.
                                        // Narrower bitmaps leave the layout as inflated.
                                        if (resource != null) {
                                            try {
                                                int loadedImgWidth = resource.getWidth();
                                                int loadedImgHeight = resource.getHeight();
                                                if (loadedImgWidth > 0 && loadedImgHeight > 0 && loadedImgWidth > contentWidth) {
                                                    int newHeight = loadedImgHeight * contentWidth / loadedImgWidth;
                                                    int newWidth = contentWidth;
                                                    ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                                                    params.height = newHeight;
                                                    params.width = newWidth;
                                                    imageLayout.setLayoutParams(params);
                                                }
                                            }catch(Throwable e){
                                                e.printStackTrace();
                                                logger.e(e);
                                            }
                                            imageView.setImageBitmap(resource);
                                        }
                                    }
                                });
                            /*图片Url不存在 说明是本地图片*/
                    } else if (!TextUtils.isEmpty(item.getLocalUrl())) {
                        int bitmapWidth = WDImageUtils.getUrlBitmapWidth(item.getUrl(), contentWidth);
                        int bitmapHeight = WDImageUtils.getUrlBitmapHeight(item.getUrl(), 0);
                        if (bitmapWidth > contentWidth) {
                            bitmapHeight = bitmapHeight * contentWidth / bitmapWidth;
                            bitmapWidth = contentWidth;
                        }

                        if (bitmapHeight <= 0) {
                            bitmapHeight = Integer.MIN_VALUE;
                        }
                        /*本地文件的Uri*/
                        Uri imgUri = Uri.fromFile(new File(item.getLocalUrl()));
                        /*加载本地图片 拿到回调的bitmap 重新调整了图片布局的大小*/
                        ((IImageService) Framework.service("image_service")).with(this)
                                .placeholder(R.drawable.mn_ic_default_img)
                                .decodeFormat(Format.RGB_565)
                                .centerCrop()
                                .size(bitmapWidth, bitmapHeight)
                                .load(imgUri)
                                .into(new BitmapTarget(imageView) {
                                    @Override
                                    public void onLoadCompleted(Object key, Bitmap resource) {
                                        if (resource != null) {
                                            try {
                                                int loadedImgWidth = resource.getWidth();
                                                int loadedImgHeight = resource.getHeight();
                                                if (loadedImgWidth > 0 && loadedImgHeight > 0 && loadedImgWidth > contentWidth) {
                                                    int newHeight = loadedImgHeight * contentWidth / loadedImgWidth;
                                                    int newWidth = contentWidth;
                                                    ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                                                    params.height = newHeight;
                                                    params.width = newWidth;
                                                    imageLayout.setLayoutParams(params);
                                                }
                                            }catch(Throwable e){
                                                e.printStackTrace();
                                                logger.e(e);
                                            }
                                            imageView.setImageBitmap(resource);
                                        }
                                    }
                                });
                    }
                } else if (item.getType().equals("3")) {
                    // A goods module without goods data produces no view, so it is not added.
                    if (item.getGoods() != null) {
                        view = inflater.inflate(R.layout.mn_qualator_notes_item_goods_module, null);
                        ImageView img = (ImageView) view.findViewById(R.id.goods_img_view);
                        if (!TextUtils.isEmpty(item.getGoods().getImg())) {
                            ((IImageService) Framework.service("image_service")).with(this).decodeFormat(Format.RGB_565).load(item.getGoods().getImg()).into(img);
                        }
                        TextView title = (TextView) view.findViewById(R.id.goods_title);
                        title.setText(item.getGoods().getItemName());
                        TextView price = (TextView) view.findViewById(R.id.goods_price);
                        TextView priceOld = (TextView) view.findViewById(R.id.goods_old_price);
                        // A non-empty sale price other than "0" is shown with the regular price
                        // struck through next to it. For example, sale "9.9" and price "19.9" show
                        // the symbol with 9.9 and a struck-out 19.9; otherwise only the regular
                        // price is shown.
                        if (!TextUtils.isEmpty(item.getGoods().getPriceKill()) && !"0".equals(item.getGoods().getPriceKill())) {
                            priceOld.setVisibility(View.VISIBLE);
                            price.setText(this.getString(R.string.mn_com_currency_symbol) + item.getGoods().getPriceKill());
                            priceOld.setText(this.getString(R.string.mn_com_currency_symbol) + item.getGoods().getPrice());
                            priceOld.getPaint().setFlags(priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            priceOld.setVisibility(View.GONE);
                            price.setText(this.getString(R.string.mn_com_currency_symbol) + item.getGoods().getPrice());
                        }
                    }
                } else if (item.getType().equals("4")) {
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_meipai_video_module, null);
                    ImageView imgView = (ImageView) view.findViewById(R.id.notes_video_view);
                    ((IImageService) Framework.service("image_service")).with(this).decodeFormat(Format.RGB_565).load(item.getFaceurl()).into(imgView);
                    final String url = item.getUrl();
                    final String title = item.getVideoTitle();
                    final String video_type = item.getVideo_type();

                    // The play control appears only when the video has a URL; openMedia then
                    // chooses between the web page and the in-app player by video_type.
                    if (!TextUtils.isEmpty(url)) {
                        View startVideo = view.findViewById(R.id.start_video_show);
                        startVideo.setVisibility(View.VISIBLE);
                        startVideo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openMedia(url, title, video_type);
                            }
                        });
                    }
                } else if (item.getType().equals("5")) {
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_divider_module, null);
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } else if (item.getType().equals("6")) {
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_notes_module, null);
                    TextView titleT = (TextView) view.findViewById(R.id.notes_title);
                    TextView viewCount = (TextView) view.findViewById(R.id.browse_number);
                    TextView praiseCount = (TextView) view.findViewById(R.id.praise_number);
                    ImageView img = (ImageView) view.findViewById(R.id.notes_img_view);
                    // The linked-note card reads title, counts and image from item.getDiary();
                    // onActivityResult copies face_img into image before the module is created.
                    titleT.setText(item.getDiary().getTitle());
                    viewCount.setText(item.getDiary().getClick_num());
                    praiseCount.setText(item.getDiary().getPraise());
                    if (!TextUtils.isEmpty(item.getDiary().getImage())) {
                        ((IImageService) Framework.service("image_service")).with(this).decodeFormat(Format.RGB_565).load(item.getDiary().getImage()).into(img);
                    }
                } else if (item.getType().equals("7")) {
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_coupon_module, null);
                    TextView couponValue = (TextView)view.findViewById(R.id.coupon_value);
                    TextView couponExplain = (TextView)view.findViewById(R.id.coupon_explain);
                    RotateTextView status = (RotateTextView)view.findViewById(R.id.status);
                    couponValue.setText(this.getString(R.string.mn_com_currency_symbol) + item.getCoupon().getReduce());
                    couponExplain.setText(this.getString(R.string.mn_qualator_diary_coupon_full,this.getString(R.string.mn_com_currency_symbol) + item.getCoupon().getFull()));
                    // The coupon's status stamp is hidden when the status is empty; the value
                    // shows the reduction and the explanation line uses the threshold amount.
                    if (TextUtils.isEmpty(item.getCoupon().getStatus())){
                        status.setVisibility(View.GONE);
                    }else{
                        status.setVisibility(View.VISIBLE);
                        status.setText(item.getCoupon().getStatus());

                    }
                } else if (item.getType().equals("8")) {
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_group_buying_module, null);
                    ImageView img = (ImageView)view.findViewById(R.id.img_view);
                    if (!TextUtils.isEmpty(item.getVgroup().getItemImage())) {
                        ((IImageService) Framework.service("image_service")).with(this).decodeFormat(Format.RGB_565).load(item.getVgroup().getItemImage()).into(img);
                    }
                    TextView title = (TextView)view.findViewById(R.id.buying_title);
                    title.setText(item.getVgroup().getItemName());
                    TextView price = (TextView)view.findViewById(R.id.buying_price);
                    price.setText(this.getString(R.string.mn_com_currency_symbol) + item.getVgroup().getActivityPrice());
                    TextView priceOrg = (TextView)view.findViewById(R.id.buying_price_org);
                    priceOrg.setText(this.getString(R.string.mn_com_currency_symbol) + item.getVgroup().getOriginPrice());
                    priceOrg.getPaint().setFlags(priceOrg.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView people = (TextView)view.findViewById(R.id.buying_people);
                    people.setText(this.getString(R.string.mn_qualator_diary_groupon_total_num,item.getVgroup().getTotalNumber()));
                    TextView status = (TextView)view.findViewById(R.id.status);
                    // The group-buy status label follows the same rule: it is shown only when the
                    // status is non-empty.
                    if (TextUtils.isEmpty(item.getVgroup().getStatus())) {
                        status.setVisibility(View.GONE);
                    }else{
                        status.setVisibility(View.VISIBLE);
                        status.setText(item.getVgroup().getStatus());
                    }
                } else if (item.getType().equals("9")) {
                    // Reprint modules can only come from loaded content. Their "read more" opens
                    // the item's URL in the in-app web page.
                    view = inflater.inflate(R.layout.mn_qualator_notes_item_reprint_module, null);
                    ImageView img = (ImageView) view.findViewById(R.id.reprint_img_view);
                    if (!TextUtils.isEmpty(item.getImage())) {
                        ((IImageService) Framework.service("image_service")).with(this).decodeFormat(Format.RGB_565).load(item.getImage()).into(img);
                    }
                    img = (ImageView) view.findViewById(R.id.img_view);
                    if (!TextUtils.isEmpty(item.getLogo())) {
                        ((IImageService) Framework.service("image_service")).with(this).decodeFormat(Format.RGB_565).load(item.getLogo()).into(img);
                    }
                    TextView titleT = (TextView) view.findViewById(R.id.title);
                    titleT.setText(item.getTitle());
                    TextView sourceT = (TextView) view.findViewById(R.id.source);
                    sourceT.setText(item.getSource());
                    View readMore = view.findViewById(R.id.browse_all);
                    readMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getUrl());
                            WDWebPageHelper.openWebPage(QualatorNotesItemActivity.this, bundle);
                        }
                    });
                }

                if (view != null) {
                    // The tag is set before insertion so indexOfModule can find this view, and the
                    // maps are filled before the listeners below can run.
                    view.setTag(tag);
                    viewsByTag.put(tag, view);
                    itemsByTag.put(tag, item);
                    contentLayout.addView(view, index);
                    // 如果是在恢复视图，则不需要滚动到最底部
                    if (!isRestoring && index == contentLayout.getChildCount() - 1) {
                        // The 50 ms delay lets the layout include the new child before fullScroll
                        // measures the scroll range.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 50);
                    }

                    // Every module layout must contain the insert, delete and up controls. If one
                    // is missing, the exception is caught and null is returned even though the
                    // view is already in the layout and the maps.
                    view.findViewById(R.id.notes_text_insert).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showAddPanelAt(v, tag);
                        }
                    });

                    view.findViewById(R.id.notes_text_delete).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onDeleteModule(v, tag, type);
                        }
                    });

                    view.findViewById(R.id.notes_text_up).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            moveModuleUp(v, tag);
                        }
                    });

                    // Called after each insertion because a new first child must hide its up arrow
                    // and the previous first must show it.
                    refreshUpArrows();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
            view = null;
        }
        return view;
    }

    private void showAddPanelAt(View view, String tag) {
        try {
            if (addPanel != null) {
                // New modules from a module's insert button go directly below it. For example, a
                // module at position 2 sets insertIndex to 3. A tag no longer in the layout gives
                // -1 and no panel.
                int curIndex = indexOfModule(tag);
                if (curIndex >= 0) {
                    insertIndex = curIndex + 1;
                    addPanel.show();
                    SendStatisticsLog.sendUserLog(R.string.flurry_020296,null,null,new String[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private void onDeleteModule(View view, final String tag, final String type) {
        try {
            // The index is taken when delete is clicked, before the confirm dialog, and the
            // dialog's confirm uses that same index. Types 6, 7 and 8 fall back to the generic
            // warning.
            final int curIndex = indexOfModule(tag);
            /**
             * 根据模块类型选择提示语，分割线直接删除，其余模块弹框确认。
             */
            int resid = R.string.mn_warn_del_module;
            if ("5".equals(type)) {
                this.removeModule(tag, curIndex);
            } else {
                if ("1".equals(type)) {
                    resid = R.string.mn_warn_del_text_module;
                } else if ("2".equals(type)) {
                    resid = R.string.mn_warn_del_image_module;
                } else if ("3".equals(type)) {
                    resid = R.string.mn_warn_del_goods_module;
                } else if ("4".equals(type)) {
                    resid = R.string.mn_warn_del_video_module;
                } else if ("9".equals(type)) {
                    resid = R.string.mn_warn_del_reprint_module;
                }
                TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
                builder.setMessage(this.getString(resid));
                builder.setNegativeButton(this.getString(R.string.mn_com_cancel), null);
                builder.setPositiveButton(this.getString(R.string.mn_com_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeModule(tag, curIndex);
                    }
                });
                if (!isFinishing()) {
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private void removeModule(String tag, int curIndex) {
        // Removal uses the index, not the tag, to find the view; both maps are then cleaned by tag
        // and the up arrows are refreshed.
        if (curIndex >= 0) {
            View oldView = contentLayout.getChildAt(curIndex);
            contentLayout.removeView(oldView);
            viewsByTag.remove(tag);
            itemsByTag.remove(tag);
            SendStatisticsLog.sendUserLog(R.string.flurry_020298,null,null,new String[0]);
            refreshUpArrows();
        }
    }

    private void moveModuleUp(View view, String tag) {
        try {
            int curIndex = indexOfModule(tag);
            // Only the view moves. For example, a module at index 3 goes to 2 and the one at 2
            // shifts to 3. The maps are keyed by tag, so they stay valid, and buildNotesInfo reads
            // the new order from the layout.
            if (curIndex > 0) {
                SendStatisticsLog.sendUserLog(R.string.flurry_022216,null,null,new String[0]);
                View curView = contentLayout.getChildAt(curIndex);
                contentLayout.removeView(curView);
                contentLayout.addView(curView, curIndex - 1);
                refreshUpArrows();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private void refreshUpArrows() {
        try {
            // The first child hides its up arrow and every other child shows it; the loop runs
            // over all children, so the result doesn't depend on which module moved.
            int num = contentLayout.getChildCount();
            for (int i = 0; i < num; i++) {
                View view = contentLayout.getChildAt(i);
                // 第一个模块不显示上移按钮
                if (i==0) {
                    view.findViewById(R.id.notes_text_up).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.notes_text_up).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private int indexOfModule(String tag) {
        try {
            // A linear scan over the children's tags. It returns -1 when the tag is missing or
            // when the scan throws.
            int childNum = contentLayout.getChildCount();
            for (int i=0; i<childNum; i++) {
                View child = contentLayout.getChildAt(i);
                String childTag = (String)child.getTag();
                if (tag.equals(childTag)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to exitPage, which decides between a dialog, a result and
        // a plain finish; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onBackClick() {
        exitPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Each picked path becomes an image module with an empty URL, so submitNotes queues it
            // for upload. The modules go in at consecutive positions: with insertIndex 2 and three
            // images, they land at 2, 3 and 4 and insertIndex ends at 5.
            if (requestCode == 1357){
                if(resultCode == RESULT_OK) {
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("imgs");
                    if (imgPaths != null && !imgPaths.isEmpty()){
                        for(int i = 0; i < imgPaths.size(); i++){
                            QualatorNotesInfoItem item = new QualatorNotesInfoItem();
                            item.setType("2");
                            item.setLocalUrl(imgPaths.get(i));
                            item.setUrl("");
                            addItemView(item, insertIndex);
                            ++insertIndex;
                        }
                    }
                }
            }else if (requestCode == 1359){
                if (resultCode == RESULT_OK) {
                    String json = data.getStringExtra("data");
                    NotesGoods goods = null;
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<NotesGoods>(){}.getType();
                            goods = gson.fromJson(json, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.e(e);
                        }
                    }
                    // When the JSON is missing or unparsable, goods is null and addGoodsModule
                    // adds nothing.
                    addGoodsModule(goods);
                }
            }else if (requestCode == 1360 && data != null){
                String json = data.getStringExtra("data");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<NotesDiary>() {
                    }.getType();
                    NotesDiary diary = gson.fromJson(json, type);
                    // The picker returns the cover as face_img, while addItemView reads the image
                    // field, so it is copied across before the module is built.
                    diary.setImage(diary.getFace_img());
                    addDiaryModule(diary);
                }
            }else{
                // Codes other than the three request codes go to the superclass; a cancelled 1360
                // result with null data also falls through to it.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }catch(Exception e){
            e.printStackTrace();
            logger.e(e);
            WDBusinessUtils.dealWithException(e);
        }catch (Error e){
            e.printStackTrace();
            logger.e(e);
            WDBusinessUtils.dealWithException(e);
        }
    }

    /**
     * Each of these helpers ignores a null selection and otherwise wraps it in a module of the
     * matching type at insertIndex.
     */
    private void addGoodsModule(NotesGoods goods) {
        if (goods != null) {
            QualatorNotesInfoItem infoItem = new QualatorNotesInfoItem();
            infoItem.setType("3");
            infoItem.setGoods(goods);
            addItemView(infoItem, insertIndex);
        }
    }

    private void addDiaryModule(NotesDiary diary){
        if (diary != null) {
            QualatorNotesInfoItem infoItem = new QualatorNotesInfoItem();
            infoItem.setType("6");
            infoItem.setDiary(diary);
            addItemView(infoItem, insertIndex);
        }
    }

    private void addCouponModule(Coupon coupon){
        if (coupon != null){
            QualatorNotesInfoItem infoItem = new QualatorNotesInfoItem();
            infoItem.setType("7");
            infoItem.setCoupon(coupon);
            addItemView(infoItem, insertIndex);
        }
    }

    private void addGrouponModule(Groupon groupon){
        if (groupon != null){
            QualatorNotesInfoItem infoItem = new QualatorNotesInfoItem();
            infoItem.setType("8");
            infoItem.setVgroup(groupon);
            addItemView(infoItem, insertIndex);
        }
    }

    private void exitPage() {
        // Logged only when leaving a note that was never saved on the server.
        if (TextUtils.isEmpty(notesId)) {
            SendStatisticsLog.sendUserLog(R.string.flurry_021804,"0",null,new String[0]);
        }

        try {
            QualatorNotesInfo info = buildNotesInfo();
            // Changed when exactly one side is null. For example, a new note with an empty title
            // and no modules builds null against a null loadedInfo, so it is not changed and the
            // screen just finishes.
            boolean isChanged = (this.loadedInfo != null && info == null) || (this.loadedInfo == null && info != null);
            if (!isChanged && this.loadedInfo != null && info != null) {
                String currentTitle = info.getTitle();
                String loadedTitle = this.loadedInfo.getTitle();
                // A loaded note with a null title throws here; the catch still finishes the
                // screen, returning editSuccess first if a draft was saved.
                if (!loadedTitle.equals(currentTitle)) {
                    isChanged = true;
                } else {
                    // Content is compared as JSON of the exposed fields only. buildNotesInfo drops
                    // blank text modules, so an added but empty text box does not count as a
                    // change. Because restored items are copies and the post-save baseline is a
                    // deep copy, later edits never change the baseline itself.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                    Gson gson = gsonBuilder.create();
                    String currentContentJson = gson.toJson(info.getDetail_content());
                    String loadedContentJson = gson.toJson(this.loadedInfo.getDetail_content());
                    if (!loadedContentJson.equals(currentContentJson)) {
                        isChanged = true;
                    }
                }
            }

            if (isChanged) {
                // A published note offers only "discard changes" or cancel. Drafts and new notes
                // get a save-or-discard dialog.
                if ((this.loadedInfo != null && "0".equals(this.loadedInfo.getDraft())) || (loadedListItem != null && "0".equals(loadedListItem.getDraft()))) {
                    TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
                    builder.setMessage(this.getString(R.string.mn_warn_cancel_edit));
                    builder.setNegativeButton(this.getString(R.string.mn_com_cancel), null);
                    builder.setPositiveButton(this.getString(R.string.mn_warn_cancel_edit_bt), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    if (!isFinishing()) {
                        builder.show();
                    }
                } else {
                    TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
                    builder.setMessage(this.getString(R.string.mn_warn_quit));
                    builder.setNegativeButton(this.getString(R.string.mn_warn_no_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton(this.getString(R.string.mn_warn_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SendStatisticsLog.sendUserLog(R.string.flurry_022208, null, null, new String[0]);
                            // Sets both flags so a successful draft save ends the screen with
                            // editSuccess instead of staying in the editor.
                            saveAsDraft = true;
                            exitAfterSave = true;
                            submitNotes();
                        }
                    });
                    if (!isFinishing()) {
                        builder.show();
                    }
                }
            } else if (hasSaved) {
                Intent intent = new Intent();
                intent.putExtra("notes", loadedListItem);
                intent.putExtra("return_type", "editSuccess");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
            if (hasSaved) {
                Intent intent = new Intent();
                intent.putExtra("notes", loadedListItem);
                intent.putExtra("return_type", "editSuccess");
                setResult(RESULT_OK, intent);
            }
            this.finish();
        }
    }

    private void showVideoUrlDialog() {
        EditTextAlertDialog.Builder builder = new EditTextAlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.mn_input_viedeo_url));
        builder.setHint(R.string.mn_input_viedeo_hint);
        builder.setPositiveButton(this.getString(R.string.mn_com_add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty URL only shows a toast and adds nothing; any other input is sent to the
                // server, and a video module is added only when it returns video info.
                if (dialog instanceof EditTextAlertDialog) {
                    EditTextAlertDialog textAlertDialog = (EditTextAlertDialog) dialog;
                    String url = textAlertDialog.getEditText().getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        WDToastUtils.show(Framework.appContext(), QualatorNotesItemActivity.this.getString(R.string.mn_warn_meipai_url_cannot_empty));
                    } else {
                        requestVideoInfoAndShow(url);
                    }
                }
            }
        });
        builder.setNegativeButton(this.getString(R.string.mn_com_cancel), null);
        builder.show();
    }

    private void openMedia(String url, String title, String video_type) {
        try {
            if (title == null) {
                title = "";
            }
            if (!TextUtils.isEmpty(url)) {
                // A video_type that is set and not "2" opens as a web page. An empty type or "2"
                // uses the in-app player. An empty URL does nothing, and a null title is sent as
                // an empty string.
                if (!TextUtils.isEmpty(video_type) && !"2".equals(video_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);
                    bundle.putBoolean("isExternSafe", true);
                    WDWebPageHelper.openWebPage(this.getApplicationContext(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("video_url", url);
                    bundle.putString("video_title", title);
                    ((IBoostbusService) Framework.service("boostbus_service")).openPage(this.getApplicationContext(), "VideoPlayPage", bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
    }

    private int getModuleCount() {
        int count = 0;
        try {
            // Returns 0 while contentLayout is still null, which is the case for an existing note
            // until its fetch has run refreshViews.
            count = contentLayout.getChildCount();
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
        }
        return count;
    }

    private QualatorNotesInfo buildNotesInfo() {
        // Walks the children in layout order, so module order follows the views, not the maps. The
        // items added are the live objects from itemsByTag, with their text overwritten from the
        // edit boxes. The method returns null when the title is empty and no module remains, or
        // when any step throws.
        QualatorNotesInfo info = new QualatorNotesInfo();
        try {
            info.setTitle(titleEdit.getText().toString());
            /*文章的所有Item*/
            if (contentLayout != null) {
                ArrayList<QualatorNotesInfoItem> lists = new ArrayList<QualatorNotesInfoItem>();
                /*依次遍历所有Item*/
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    /*拿到当前item*/
                    View view = contentLayout.getChildAt(i);
                    String tag = (String) view.getTag();
                    /*通过tag 拿到模块描述*/
                    QualatorNotesInfoItem oldItem = itemsByTag.get(tag);
                    if (oldItem != null) {
                        /*文本第1类型  分为 富文本 和 正常文本输入框*/
                        if (oldItem.getType().equals("1")) {
                            String str = null;
                            /*富文本*/
                            if (oldItem.getKind()!=null && oldItem.getKind().equals("1")) {
                                str = oldItem.getText();
                            } else {
                                /*文本*/
                                EditText editText = (EditText) view.findViewById(R.id.notes_text_edit);
                                str = editText.getText().toString();
                            }
                            /*文本不为空*/
                            if (str != null && !TextUtils.isEmpty(str.trim()) && !TextUtils.isEmpty(str)) {
                                oldItem.setText(str);
                                lists.add(oldItem);
                            }

                        } else {
                            lists.add(oldItem);
                        }
                    }
                }
                info.setDetail_content(lists);
            }
            if (info != null && TextUtils.isEmpty(info.getTitle()) && (info.getDetail_content() == null || info.getDetail_content().isEmpty())) {
                info = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e);
            info = null;
        }

        return info;
    }

    private void uploadPendingImages() {
        // Starts a batch. The counter is set before any upload starts, so every callback message
        // finds the full count to decrease.
        this.failedUploads.clear();
        this.pendingUploads = 0;
        List<String> collected = collectPendingUploads();
        if (!collected.isEmpty()) {
            this.pendingUploads = collected.size();
            // The progress message shows the number of images still uploading, for example "3" at
            // the start of a three-image batch.
            showUploadProgress(this.getString(R.string.mn_warn_is_uploading_pic, Integer.toString(pendingUploads)));
            for (String filePath : collected) {
                ImageUploadUtil.uploadImage(QualatorNotesItemActivity.this,filePath, new ImageUploadUtil.ImageUploadCallback() {
                    @Override
                    public void onSuccess(String filePath, String imgUrl,
                                          String shortUrl) {
                        // Records each path's URL once and posts one message; sendNotesInfo later
                        // reads the URL by the item's local path.
                        if (!uploadedUrls.containsKey(filePath)) {
                            uploadedUrls.put(filePath, imgUrl);
                            Message message = new Message();
                            message.what = uploadMessageWhat;
                            uploadHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFail(final String filePath, Throwable t) {
                        // Each failed path is recorded once per batch and posts one message, so a
                        // failure counts down the batch like a success.
                        if (!failedUploads.contains(filePath)) {
                            failedUploads.add(filePath);
                            Message message = new Message();
                            uploadHandler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示文字提示的上传图片的进度框
     */
    public void showUploadProgress(final String msg) {
        // The dialog is created on first use and reused; only the text changes between progress
        // steps.
        if (uploadDialog == null) {
            createUploadDialog();
        }

        if (uploadDialog != null) {
            if (!uploadDialog.isShowing()) {
                uploadDialog.show();
            }
        }

        uploadText.setText(msg);
    }

    /**
     * Returns the pending local paths, each once, that have no entry in uploadedUrls. An empty result means
     * every image in the batch has a URL.
     */
    @NonNull
    private List<String> collectPendingUploads() {
        // Paths are compared as File.toString values, the same keys the upload callbacks store in
        // uploadedUrls.
        List<String> retValue = new ArrayList<>();
        for (ImgInfo info : pendingImages) {
            if (info.mFile != null && !uploadedUrls.containsKey(info.mFile.toString())
                    && !retValue.contains(info.mFile.toString())) {
                retValue.add(info.mFile.toString());
            }
        }
        return retValue;
    }

    /**
     * True when at least one image of this submission has a URL. The "ignore" choice sends the
     * note only in that case; when every image failed it shows a network error instead.
     */
    private boolean hasUploadedImage() {

        boolean retValue = false;
        for (ImgInfo info : pendingImages) {
            if (info.mFile != null && uploadedUrls.containsKey(info.mFile.toString())) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    /**
     * Each message counts one finished upload on the main thread. For example, with 3 uploads and
     * 1 failure, the count goes 2 and 1 with progress updates, then at 0 the failed path is still
     * pending and a dialog reports 1 failure. Retry uploads only the still-pending paths. Ignore
     * sends the note, and the failed image gets defaultImageUrl in sendNotesInfo.
     */
    private class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                pendingUploads--;
                if (pendingUploads > 0) {
                    showUploadProgress(QualatorNotesItemActivity.this.getString(R.string.mn_warn_is_uploading_pic, Integer.toString(pendingUploads)));
                }
                if (pendingUploads == 0) {
                    List<String> collected = collectPendingUploads();
                    if (collected.isEmpty()) {
                        logger.d("all pic upload success");
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        // Rebuilt from the current views rather than reusing the submit-time
                        // snapshot; the reference stripping done by submitNotes is still on the
                        // live items.
                        pendingInfo = buildNotesInfo();
                        if (pendingInfo != null && pendingInfo.getDetail_content() != null && !pendingInfo.getDetail_content().isEmpty()) {
                            sendNotesInfo(pendingInfo, saveAsDraft);
                        } else {
                            WDToastUtils.show(Framework.appContext(), R.string.mn_qualator_diary_add_content_no_empty);
                        }
                    } else {
                        logger.d(failedUploads.size() + " pic upload Fail");
                        // The progress dialog is dismissed before the failure dialog appears, so
                        // only one dialog shows at a time.
                        uploadDialog.dismiss();
                        TextAlertDialog.Builder builder = new TextAlertDialog.Builder(QualatorNotesItemActivity.this);
                        builder.setMessage(QualatorNotesItemActivity.this.getString(R.string.mn_warn_uploade_pic_part_fail, Integer.toString(failedUploads.size())));
                        builder.setPositiveButton(QualatorNotesItemActivity.this.getString(R.string.mn_com_retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean preValue = WDPreferenceUtils.loadBoolean(Framework.appContext(),"sp_key_upload_img_part", false);
                                WDPreferenceUtils.saveBoolean(Framework.appContext(),"sp_key_upload_img_part", !preValue);
                                dialog.cancel();
                                // Only paths without a URL are collected again, so images already
                                // uploaded in this batch are not sent twice.
                                uploadPendingImages();
                            }
                        });
                        builder.setNegativeButton(QualatorNotesItemActivity.this.getString(R.string.mn_com_ignore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (!hasUploadedImage()) {
                                    WDToastUtils.show(Framework.appContext(), R.string.mn_error_net_fail);
                                } else {
                                    pendingInfo = buildNotesInfo();
                                    if (pendingInfo != null && pendingInfo.getDetail_content() != null && !pendingInfo.getDetail_content().isEmpty()) {
                                        sendNotesInfo(pendingInfo, saveAsDraft);
                                    } else {
                                        WDToastUtils.show(Framework.appContext(), R.string.mn_qualator_diary_add_content_no_empty);
                                    }
                                }
                            }
                        });
                        TextAlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                WDBusinessUtils.dealWithException(e);
            }catch(Error e){
                e.printStackTrace();
                WDBusinessUtils.dealWithException(e);
            }
        }
    }

    private void requestNotesInfo(String id) {
        // A null success result is ignored, so the views are never built. A failure goes to
        // handleRequestError with action 2, and the loading dialog is dismissed in onFinished
        // either way.
        String url = ApiUrl.createUrl("wd/shop/diary/getOneShopDiaryContentInfo");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new CommonCallback<QualatorNotesInfo>() {

            @Override
            public void onSuccess(QualatorNotesInfo result) {
                if (result != null) {
                    handleResult(2, result);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                handleRequestError(2, error);
            }
            @Override
            public void onFinished() {
                QualatorNotesItemActivity.this.getDecorViewDelegate().dismissLoadingDialog();
            }
            @Override
            public void onCancel() {

            }
        });
    }

    private void requestSaveDraft(String id, String title, List<QualatorNotesInfoItem> contentItems) {
        // Same endpoint as requestPublish; only the draft flag differs ("1" here). The id is
        // notesId, which is empty or null for a note not yet saved. The content is serialized with
        // exposed fields only, and a non-null response goes to handleResult(5).
        String url = ApiUrl.createUrl(ApiPaths.SAVE_DIARY);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        params.put("draft", "1");
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();
        params.put("detail_content", gson.toJson(contentItems));
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new CommonCallback<QualatorNotesListItem>() {

            @Override
            public void onFinished() {
                QualatorNotesItemActivity.this.getDecorViewDelegate().dismissLoadingDialog();
            }

            @Override
            public void onSuccess(QualatorNotesListItem result) {
                if (result != null) {
                    handleResult(5, result);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                handleRequestError(5, error);
            }

            @Override
            public void onCancel() {
            }
        });
    }
    private void requestPublish(String id, String title, List<QualatorNotesInfoItem> contentItems) {
        // Publishing sends draft "0" to the same endpoint, and a non-null response goes to
        // handleResult(3).
        String url = ApiUrl.createUrl(ApiPaths.SAVE_DIARY);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        params.put("draft", "0");
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();
        params.put("detail_content", gson.toJson(contentItems));
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new CommonCallback<QualatorNotesListItem>() {

            @Override
            public void onFinished() {
                QualatorNotesItemActivity.this.getDecorViewDelegate().dismissLoadingDialog();
            }

            @Override
            public void onSuccess(QualatorNotesListItem result) {
                if (result != null) {
                    handleResult(3, result);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                handleRequestError(3, error);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void requestVideoInfo(String url) {
        // A non-null response goes to handleResult(1), which also dismisses the loading dialog;
        // onFinished does nothing here.
        String requestUrl = ApiUrl.createUrl("wd/pb/system/get_meipai_info");
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        ApiExecManager.getInstance().asyncEncryptRequest(requestUrl, params, new CommonCallback<MeipaiVideo>() {

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(MeipaiVideo result) {
                if (result != null) {
                    handleResult(1, result);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                handleRequestError(1, error);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void requestDeleteNotes(String ids) {
        String url = ApiUrl.createUrl(ApiPaths.DELETE_DIARY);
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        // The response body is not read; any success goes to handleResult(4).
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResult(4, null);
            }

            @Override
            public void onFail(IRequestError error) {
                handleRequestError(4, error);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void handleRequestError(int action, IRequestError error) {
         // The first flag is always true, and the second is false only for the initial note fetch
         // (action 2).
         boolean loadDefaultDesc =  action != 2;
         this.getDecorViewDelegate().showRequestError(true, loadDefaultDesc, error);
    }
}
