package com.fenvolin.jalbelor.manager.notes.pages.list;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.WDCommonPopupViewManager;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.pages.list.fragment.NoteListFragment;

/**
 * 笔记列表页面
 */
public class NoteListActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u5e97\u957f\u7b14\u8bb0");

        // Registers this page's alias plus ".my" under the popup key before the fragment loads.
        WDCommonPopupViewManager.COMMON_POPUP_VIEW.put("WD_POPUP_VIEWID_10012", getCurPageAlias() + ".my");

        // The list fragment is added on a first start only; when the activity is recreated, the
        // fragment manager restores the one added then.
        if (savedInstanceState != null) {
            return;
        }
        NoteListFragment fragment = new NoteListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // R.id.container is expected in the layout that the Secretary supplies.
        ft.add(R.id.container, fragment);
        // Commits at once.
        ft.commitNowAllowingStateLoss();
    }
}
