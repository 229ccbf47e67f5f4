/*
 * Shows the user's notes in a paged list and returns the one picked. onViewCreated reads the
 * arguments and loads the first page. LoadHelper's onLoad requests further pages, and each success
 * is parsed with Gson and appended by showNotes, which advances pageNum and tells LoadHelper
 * whether more pages follow. A tap either returns the item as JSON to the calling activity or,
 * when from_comun is set, fetches the note's full content and opens a topic edit page with request
 * code 1, whose OK result closes this activity with OK.
 */
package com.fenvolin.jalbelor.manager.notes.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.ui.fragment.BaseFragment;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.api.ApiPaths;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.ui.adapter.NoteLinkAdapter;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.network.parser.ResultValue;
import com.fenvolin.jalbelor.ui.widget.LoadHelper;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AddMyNoteLinkFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadHelper.OnLoadListener {

    public NoteLinkAdapter adapter;

    private ListView listView;
    private LoadHelper loadHelper;
    /**
     * Sent with every request and compared with the returned page length to detect the last page.
     */
    private int pageSize = 20;
    /**
     * Zero-based index of the next page to request; it only advances in showNotes once the adapter
     * holds rows.
     */
    private int pageNum = 0;
    private boolean fromComun;
    private String cid;
    private String fid;
    private String useAll;
    private String filterIds;



    @Override
    protected int getCustomLayout() {
        return R.layout.mn_add_my_note_link_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        loadData(true);
    }

    private void initViews(View view) {
        // Requires arguments to be set; every argument the fragment uses is read here once.
        fromComun = getArguments().getBoolean("from_comun", false);
        cid = getArguments().getString("cid");
        fid = getArguments().getString("fid");
        useAll = getArguments().getString("use_all");
        filterIds = getArguments().getString("filter_ids");
        adapter = new NoteLinkAdapter(getActivity(), new ArrayList<QualatorNotesListItem>());
        listView = (ListView) view.findViewById(R.id.diary_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // LoadHelper watches the list and calls onLoad when more rows are wanted.
        loadHelper = new LoadHelper(listView);
        loadHelper.setOnLoadListener(this);
    }

    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    public void onReload() {
        loadData(true);
    }

    /**
     * showLoading is true for the first load and reload, false for paging. A use_all of "1" asks
     * for non-draft notes (draft "0"); any other value, including a missing one, asks for the
     * user's own notes with isMe "1".
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            getDecorViewDelegate().showLoadingDialog(true, showLoading);
        }
        if (!TextUtils.isEmpty(useAll) && "1".equals(useAll)) {
            requestNotes(String.valueOf(pageNum), String.valueOf(pageSize), filterIds, false);
        } else {
            requestNotes(String.valueOf(pageNum), String.valueOf(pageSize), filterIds, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter supplies the row object.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null) {
            QualatorNotesListItem item = (QualatorNotesListItem) obj;
            if (fromComun) {
                getDecorViewDelegate().showLoadingDialog();
                requestNoteDetail(item.getId());
            } else {
                Intent intent = new Intent();
                // The item goes back as JSON under "data", and the result is set only when the
                // host is a BaseActivity.
                intent.putExtra("data", new Gson().toJson(item));
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.setSupportCallbackResult(Activity.RESULT_OK, intent);
                    baseActivity.finish();
                }
            }
        }
    }

    /**
     * Request code 1 is the topic edit page opened in requestNoteDetail: OK closes this activity
     * with OK, while any other result sets RESULT_CANCELED but leaves it open. An OK result for
     * another request code is consumed without calling super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            if (requestCode == 1) {
                getActivity().setResult(Activity.RESULT_CANCELED);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onLoad() {
        loadData(false);
    }

    private void requestNotes(String pageNo, String pageSize, String filterIds, boolean isMe) {
        String url = ApiUrl.createUrl(ApiPaths.NOTE_LIST);
        Map<String, String> params = buildParams(pageNo, pageSize, filterIds);
        if (isMe) {
            params.put("isMe", "1");
        } else {
            params.put("draft", "0");
        }
        // onFinished runs after success or failure and dismisses the dialog, even for paging loads
        // that never showed one.
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new Callback.CommonCallback<ResultValue>() {
            @Override
            public void onSuccess(ResultValue value) {
                // With a null array nothing is appended, and neither pageNum nor the LoadHelper
                // state changes.
                if (value.getJSONArrayValue() != null) {
                    ArrayList<QualatorNotesListItem> list = new ArrayList<QualatorNotesListItem>();
                    Gson gson = new Gson();
                    for (int i = 0; i < value.getJSONArrayValue().length(); i++) {
                        try {
                            // A row that throws JSONException is skipped and the other rows are
                            // kept.
                            list.add(gson.fromJson(value.getJSONArrayValue().get(i).toString(), QualatorNotesListItem.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    showNotes(list);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(IRequestError error) {
                // hasData tells showRequestError whether rows are already on screen, and only then
                // is LoadHelper given state -1.
                boolean hasData = adapter.getCount() > 0;
                if (hasData) {
                    loadHelper.setLoading(-1);
                }
                getDecorViewDelegate().showRequestError(true, hasData, error);
            }

            @Override
            public void onFinished() {
                getDecorViewDelegate().dismissLoadingDialog();
            }
        });
    }

    private void showNotes(ArrayList<QualatorNotesListItem> list) {
        if (list != null) {
            // addData appends to the existing rows and the count is checked afterwards, so the
            // empty view appears only when no rows exist at all.
            adapter.addData(list);
            if (adapter.getCount() == 0) {
                getDecorViewDelegate().showNoData("暂无店长笔记", R.drawable.mn_ic_no_data);
                listView.setVisibility(View.GONE);
            } else {
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                }
                // With pageSize 20, a returned page of 20 sets LoadHelper to 1 and a page of 13
                // sets it to 0. pageNum advances even for an empty page when earlier rows exist.
                pageNum++;
                // a short page means there is nothing more to load
                if (list.size() < pageSize) {
                    loadHelper.setLoading(0);
                } else {
                    loadHelper.setLoading(1);
                }
            }
        }
    }

    private void requestNoteDetail(String id) {
        // Fetches one note's full content by its id; the dialog shown in onItemClick is dismissed
        // in onFinished.
        String url = ApiUrl.createUrl("wd/shop/diary/getOneShopDiaryContentInfo");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new Callback.CommonCallback<QualatorNotesInfo>() {
            @Override
            public void onSuccess(QualatorNotesInfo obj) {
                // Passes cid, fid and the detail as JSON to the topic edit page, opened with
                // request code 1 so onActivityResult can close this screen.
                if (fromComun) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", cid);
                    bundle.putString("fid", fid);
                    bundle.putString("note_info", new Gson().toJson(obj));
                    IBoostbusService boostbusService = Framework.service("boostbus_service");
                    boostbusService.openPageFromFragment(AddMyNoteLinkFragment.this, "BBSTopicEditPage", bundle, 1);
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(IRequestError error) {
                // A failure is shown as a toast and the list is left as it was.
                WDBusinessUtils.showRequestErrorByToast(getActivity(), error);
            }

            @Override
            public void onFinished() {
                getDecorViewDelegate().dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds the paging parameters shared by every list request: type is always "1", and filterIds
     * is put as given, even when null.
     */
    private Map<String, String> buildParams(String pageNo, String pageSize, String filterIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", "1");
        params.put("filter_ids", filterIds);
        return params;
    }


}
