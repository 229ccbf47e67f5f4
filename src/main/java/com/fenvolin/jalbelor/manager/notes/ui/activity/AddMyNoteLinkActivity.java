/*
 * Shows the screen for adding a note link by handing its launch data to AddMyNoteLinkFragment.
 * onCreate copies five intent extras into the fragment's arguments under the same keys and places
 * the fragment in R.id.content. The screen asks for a title bar with a fixed title. Pressing back
 * sets RESULT_CANCELED before the base back handling runs.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.fragment.AddMyNoteLinkFragment;

public class AddMyNoteLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_add_my_note_link_activity);
        boolean fromCommonPage = getIntent().getBooleanExtra("from_comun", false);
        String category = getIntent().getStringExtra("cid");
        String fid = getIntent().getStringExtra("fid");
        String useAll = getIntent().getStringExtra("use_all");
        String filterIds = getIntent().getStringExtra("filter_ids");
        Fragment fragment = new AddMyNoteLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_comun", fromCommonPage);
        bundle.putString("cid", category);
        bundle.putString("fid", fid);
        bundle.putString("use_all", useAll);
        bundle.putString("filter_ids", filterIds);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike commit.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.mn_add_my_note_link);
    }

    @Override
    protected void onBackClick() {
        // The result is set before super.onBackClick() so the caller receives the cancel once the
        // activity closes.
        setResult(Activity.RESULT_CANCELED);
        super.onBackClick();
    }
}
