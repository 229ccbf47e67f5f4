/*
 * Lists the shop's published notes in a paged RecyclerView and returns the note the user taps to
 * the calling screen as JSON. onCreate sets up the adapter and page loader, then requests the
 * first page. Every later request, whether from the page loader's onLoad or onReload, goes through
 * loadNotesList and getNoteList. Those methods share mPageNum, mPageSize and mFilterIds.
 * Successful pages are appended to the adapter's data set and advance mPageNum, failures either
 * toast or replace the page with an error, and a back press reports a cancelled result.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.holder.NotesLinkListHolder;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddMyNoteLinkActivity extends BaseCompatActivity implements OnPageLoaderListener{
    @BindView(R.id.diary_list)
    RecyclerView mRecyclerView;

    public AbsAdapter<QualatorNotesListItem> mDiaryItemAdapter;

    private PageLoader mPageHelper;
    /**
     * Fixed page size sent with every request; with 20, the third successful request asks for
     * pageNum 2.
     */
    private int mPageSize = 20;
    /**
     * Zero-based index of the next page to request; only getNoteListSuccess advances it, so a
     * failed request retries the same page.
     */
    private int mPageNum = 0;
    /**
     * Read once from the launching intent's filter_ids extra and sent unchanged with every
     * request; it is null when the extra is absent.
     */
    private String mFilterIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadNotesList(true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void init() {
        mFilterIds = getIntent().getStringExtra("filter_ids");
        mDiaryItemAdapter = new AbsAdapter(this, NotesLinkListHolder.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDiaryItemAdapter);
        // The page loader gets this activity as its listener, so its onLoad and onReload callbacks
        // both end in loadNotesList.
        mPageHelper = PageLoader.newBuilder(mRecyclerView).setOnPageLoaderListener(this).build();

        mDiaryItemAdapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<QualatorNotesListItem>() {
            @Override
            public boolean onItemClick(int position, QualatorNotesListItem item) {
                return returnSelectedItem(position,item);
            }

            // Serializes the whole tapped item with fastjson into the data extra, sets RESULT_OK
            // and closes the screen; if anything throws, the screen stays open with nothing
            // returned, and both paths return false.
            public boolean returnSelectedItem(int position, QualatorNotesListItem item){
                try {
                    Intent intent=new Intent();
                    intent.putExtra("data", JSON.toJSONString(item));
                    setSupportCallbackResult(RESULT_OK, intent);
                    finish();

                }catch (Exception e){
                    return false;
                }
                return false;
            }

        });
    }



    @Override
    public void onReload() {
        loadNotesList(true);
    }

    public void loadNotesList(boolean showProgress) {
        if (showProgress) {
            // Only the first load and reloads show progress; onLoad passes false, while onFinished
            // hides the loading state either way.
            showLoading("", true, true);
        }
        getNoteList(mPageNum, mPageSize, mFilterIds);
    }

    private void getNoteList(int pageNum, int pageSize, String filterIds){
        Map<String, Object> params = getParams(pageNum, pageSize, filterIds);
        // draft is fixed to 0 on top of the shared paging parameters.
        params.put("draft","0");
        ApiExecManager.getInstance().asyncThorRequest("diary", "getShopDiary", "1.0", params, new Callback.CommonCallback<ArrayList<QualatorNotesListItem>>() {

            @Override
            public void onSuccess(ArrayList<QualatorNotesListItem> data) {
                // A null body is ignored, leaving the list and mPageNum unchanged.
                if(data==null) return;
                getNoteListSuccess(data);
            }

            @Override
            public void onFail(IRequestError error) {
                // With items already listed, a failed page keeps them, passes -1 to the page
                // loader and shows a toast; with an empty list the whole page shows the error
                // instead.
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
            mDiaryItemAdapter.getDataSet().addAll(data);
            // The count is taken after appending, so the blank state appears only when nothing has
            // ever arrived; e.g. 0 items for page 0 shows the blank overlay and leaves mPageNum at
            // 0.
            if (mDiaryItemAdapter.getDataCount() == 0) {//没有数据
                showBlank("暂无店长笔记");
                getPageOverlayLayout().getBlankOverlay().setIcon(R.drawable.mn_ic_no_data);
            } else {
                // mPageNum moves on whenever the list is non-empty, even if this page came back
                // empty; e.g. a first response of 20 items makes the next request ask for pageNum
                // 1.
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
        // Marks the result cancelled before finishing, so the caller can tell a back press from a
        // selection.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
