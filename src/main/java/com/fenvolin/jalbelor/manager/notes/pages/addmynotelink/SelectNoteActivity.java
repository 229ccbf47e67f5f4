/*
 * Lets the user pick one of the shop's published notes as training content and hands its url,
 * title, content, image, id and status back to the caller. Paging works as in the plain link
 * picker: onCreate and the page loader's onLoad and onReload call loadNotesList, which requests
 * the page at mPageNum. getNoteListSuccess then appends the results and advances that index. In
 * addition, a local broadcast sets isNeedRefresh, and the next onResume restarts from page 0 so
 * the list is replaced rather than extended. An empty list shows a custom blank overlay leading to
 * MNEditPage, and a header row is added once the list has items.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.holder.AddNoteHeader;
import com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.holder.NotesLinkListHolder;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectNoteActivity extends BaseCompatActivity implements OnPageLoaderListener{
    @BindView(R.id.diary_list)
    RecyclerView mRecyclerView;
    private AttachmentViewHolder header;

    public AbsAdapter<QualatorNotesListItem> mDiaryItemAdapter;

    private PageLoader mPageHelper;
    private int mPageSize = 20;
    private int mPageNum = 0;
    private String mFilterIds;
    private BroadcastReceiver mReceiver;
    /**
     * Set only by the broadcast receiver and cleared in onResume, where it triggers one reload from
     * page 0.
     */
    private boolean isNeedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadNotesList(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenvolin.jalbelor.action.locate_first_tab");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isNeedRefresh=true;
            }
        };
        // Registered on the application context and removed in onDestroy; the receiver does no
        // work itself and only flags the next onResume.
        WDLocalBroadcastUitl.registerReceiver(Framework.appContext(),mReceiver, filter);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void init() {
        mFilterIds = getIntent().getStringExtra("filter_ids");
        mDiaryItemAdapter = new AbsAdapter(this, NotesLinkListHolder.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDiaryItemAdapter);
        mPageHelper = PageLoader.newBuilder(mRecyclerView).setOnPageLoaderListener(this).build();

        header=new AddNoteHeader(SelectNoteActivity.this, mRecyclerView);

        mDiaryItemAdapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<QualatorNotesListItem>() {
            @Override
            public boolean onItemClick(int position, final QualatorNotesListItem item) {
               return confirmItemSelection(position,item);
            }

            public boolean confirmItemSelection(int position, final QualatorNotesListItem item){
                // A note with status 3 gets an under-review toast and no dialog, and this path
                // returns true instead of false.
                if("3".equals(item.getStatus())){
                    showToast("笔记正在审核中");
                    return true;
                }
                // The item is returned only from the positive button; the negative button has no
                // listener of its own.
                new TextAlertDialog.Builder(SelectNoteActivity.this)
                        .setMessage("确定选择该店长笔记作为培训内容？")
                        .setNegativeButton("再看看", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Each field goes into its own extra rather than as JSON, with
                                    // state carrying the item's status string; any exception
                                    // leaves the screen open with nothing returned.
                                    Intent intent=new Intent();
                                    intent.putExtra("url", item.getUrl());
                                    intent.putExtra("title",item.getTitle());
                                    intent.putExtra("content",item.getContent());
                                    intent.putExtra("img",item.getFace_img());
                                    intent.putExtra("id",item.getId());
                                    intent.putExtra("state",item.getStatus());
                                    setSupportCallbackResult(RESULT_OK, intent);
                                    finish();

                                }catch (Exception e){

                                }
                            }
                        })
                        .setCancelable(false)
                        .show();

                // Returns false as soon as the dialog is shown, before the user has answered it.
                return false;
            }

        });
    }
    @Override
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View overlayFromBaseView) {
        // Builds an overlay whose blank view uses mn_select_note_blank; only the blank overlay is
        // set here.
        PageOverlayLayout overlay = new PageOverlayLayout(this);
        PageOverlayLayout.Overlay blankOverlay = new PageOverlayLayout.Overlay(this,
                R.layout.mn_select_note_blank);

        blankOverlay.addOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the blank view opens the MNEditPage route with from=team; on return the
                // list reloads only if isNeedRefresh was set.
                KDRouter.activity("MNEditPage")
                        .putExtra("from", "team")
                        .action(SelectNoteActivity.this);
            }
        });
        overlay.setBlankOverlay(blankOverlay);

        return overlay;
    }


    @Override
    public void onReload() {
        loadNotesList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting mPageNum to 0 makes getNoteListSuccess clear the old items before adding the
        // new first page. For example, with 40 items listed, the refresh leaves only the 20
        // returned for page 0. No progress indicator is shown for this reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            mPageNum = 0;
            loadNotesList(false);
        }
        // Sends an exposure log on every resume, whether or not a refresh ran.
        SendStatisticsLog.sendExposureLog(LogModule.MANAGER_NOTES, R.string.flurry_100630,null,null);
    }

    public void loadNotesList(boolean showProgress) {
        if (showProgress) {
            showLoading("", true, true);
        }
        getNoteList(mPageNum, mPageSize, mFilterIds);
    }

    private void getNoteList(int pageNum, int pageSize, String filterIds){
        Map<String, Object> params = getParams(pageNum, pageSize, filterIds);
        params.put("draft","0");
        ApiExecManager.getInstance().asyncThorRequest("diary", "getShopDiary", "1.0", params, new Callback.CommonCallback<ArrayList<QualatorNotesListItem>>() {

            @Override
            public void onSuccess(ArrayList<QualatorNotesListItem> data) {
                if(data==null) return;
                getNoteListSuccess(data);
            }

            @Override
            public void onFail(IRequestError error) {
                // With items already listed, a failed page keeps them, passes -1 to the page
                // loader and shows a toast; otherwise the whole page shows the error.
                boolean hasData = mDiaryItemAdapter.getDataCount() > 0;
                if (hasData) {
                    mPageHelper.setLoading(-1);
                    showToast(error);
                } else {
                    showError(error);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    private void getNoteListSuccess(ArrayList<QualatorNotesListItem> data){
        if (data != null) {
            // Page 0 always replaces the data set, which covers both the first load and the
            // onResume refresh.
            if(mPageNum==0){
                mDiaryItemAdapter.getDataSet().clear();
            }
            mDiaryItemAdapter.getDataSet().addAll(data);
            if (mDiaryItemAdapter.getDataCount() == 0) {//没有数据
                showBlank("暂无店长笔记");
                getPageOverlayLayout().getBlankOverlay().setIcon(R.drawable.mn_ic_no_data);
            } else {
                // Clears a blank overlay left by an earlier empty response.
                hideBlank();
                // Adds an AddNoteHeader only when the adapter has no header yet, so later pages
                // and refreshes never add a second one, and an empty list never gets one.
                if(mDiaryItemAdapter.getAttachment().getHeaderCount()<1) {
                    mDiaryItemAdapter.getAttachment().addHeader(new AddNoteHeader(SelectNoteActivity.this, mRecyclerView));
                }
                // mPageNum advances even when this page came back empty but earlier items remain;
                // after a page-0 response of 20 items, the next onLoad asks for pageNum 1.
                mPageNum++;
                // An empty page passes 0 to the page loader, a non-empty page passes 1.
                if (data.size() == 0) {
                    mPageHelper.setLoading(0);
                } else {
                    mPageHelper.setLoading(1);
                }
                mDiaryItemAdapter.notifyDataSetChanged();
            }

        }
    }

    private Map<String, Object> getParams(int pageNum, int pageSize, String filterIds) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("type", "1");
        params.put("filter_ids", filterIds);
        return params;
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoad(int page) {
        loadNotesList(false);
    }

    @Override
    public void onBackPressed() {
        // Reports a cancelled result before finishing, as distinct from the RESULT_OK set on
        // confirmation.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null)
            WDLocalBroadcastUitl.unregisterReceiver(this, mReceiver);
    }
}
