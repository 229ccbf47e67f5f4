/*
 * Hosts a notes screen with two tabs in the title bar, "my" and "suggest", that swap fragments
 * inside R.id.realtabcontent. onCreate builds the title bar and caches again any fragments
 * restored from saved state. It then picks the starting tab from the "whichTab" extra. Every later
 * switch goes through selectTab, which restyles the tabs and calls switchFragment, and
 * switchFragment calls createFragment the first time a tab is shown. The fragments map and
 * currentTab are the shared state that keeps each tab to one fragment that is hidden and shown
 * rather than replaced, and a local broadcast and onNewIntent both bring the "my" tab back.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDCommonPopupViewManager;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.fragment.MyNotesFragment;
import com.fenvolin.jalbelor.webview.ui.fragment.BaseWebViewFragment;
import com.qualator.framework.Framework;

import java.util.HashMap;

public class QualatorNotesListActivity extends BaseActivity {

    /**
     * Tag of the fragment now shown; null until the first switch, which is why switchFragment
     * checks it for emptiness before hiding anything.
     */
    private String currentTab;
    /**
     * Tab last passed to selectTab or createFragment; selectTab reads it for the styling and for
     * the page alias.
     */
    private String tabName;
    private FragmentManager fragmentManager;
    /**
     * One fragment per tab tag, filled by createFragment or by restoration in onCreate;
     * switchFragment adds a new fragment only when its tag has no entry here.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();

    private TextView myNoteTab;
    private TextView suggestNoteTab;
    private LayoutInflater layoutInflater;

    private LinearLayout popupView;
    private PopupWindow popupWindow;
    private BaseWebViewFragment webViewFragment;
    /**
     * Prefix for the per-tab aliases that selectTab builds, such as alias plus ".my".
     */
    private String pageAlias = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_qualator_notes_list_activity);

        Intent intent = getIntent();
        pageAlias = intent.getStringExtra("PAGE_ALIAS");
        // Maps the popup key to the "my" tab's alias, the same string that selectTab passes to
        // checkShowCommonPopupView when "my" is chosen.
        WDCommonPopupViewManager.COMMON_POPUP_VIEW.put("WD_POPUP_VIEWID_10012", pageAlias+".my");
        layoutInflater = getLayoutInflater();

        // The centre view is as wide as its content and exactly as tall as a title button, centred
        // in the title bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int)getResources().getDimension(R.dimen.title_button_height));
        params.gravity = Gravity.CENTER;

        View titleView = layoutInflater.inflate(R.layout.mn_qualator_notes_list_title_bar, null);
        getDecorViewDelegate().setTitleCenterView(titleView, params);

        // The right-hand button reuses a shared refresh-view layout as an image with an add icon;
        // selectTab sets it to GONE on either tab, and the popup's add-note item below runs the
        // same open-page action.
        View rightMenuView = LayoutInflater.from(this).inflate(com.fenvolin.jalbelor.lib.base.R.layout.ui_comp_refresh_view, new RelativeLayout(this), false);
        ImageView rightMenuImageView = (ImageView) rightMenuView;
        rightMenuImageView.setImageResource(R.drawable.mn_ic_notes_title_add);
        getDecorViewDelegate().addRightView(rightMenuView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendUserLog(R.string.flurry_022205, null, null);
                IBoostbusService boostbusService = Framework.service("boostbus_service");
                boostbusService.openPage(QualatorNotesListActivity.this, "MNEditPage");
            }
        });

        fragmentManager = getSupportFragmentManager();
        // Tab fragments that the fragment manager restored with the saved state are cached again,
        // hidden until their tab is selected, so that no second one is added beside them.
        for (String tab : new String[]{"my", "suggest"}) {
            Fragment restored = fragmentManager.findFragmentByTag(tab);
            if (restored != null) {
                fragments.put(tab, restored);
                fragmentManager.beginTransaction().hide(restored).commitNow();
            }
        }

        myNoteTab = (TextView) titleView.findViewById(R.id.my_note);
        myNoteTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab("my");
                SendStatisticsLog.sendUserLog(R.string.flurry_022201, null, null);
            }
        });

        suggestNoteTab = (TextView) titleView.findViewById(R.id.suggest_note);
        suggestNoteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("suggest");
                SendStatisticsLog.sendUserLog(R.string.flurry_022202, null, null);
            }
        });

        // A missing or empty extra falls back to "my"; any value other than "my" or "suggest"
        // selects no tab, so no fragment is added to the content area.
        String whichTab = getIntent().getStringExtra("whichTab");

        if (TextUtils.isEmpty(whichTab)) {
            whichTab = "my";
        }

        if ("my".equals(whichTab)) {
            selectTab("my");
        } else if ("suggest".equals(whichTab)) {
            selectTab("suggest");
        }


        popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mn_pop_webview_dealwith, null);
        // The last argument makes the popup focusable, and the background drawable together with
        // setOutsideTouchable lets a touch outside the window dismiss it.
        popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(com.fenvolin.jalbelor.R.style.AnimationFade);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupView.findViewById(R.id.refresh_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // webViewFragment is assigned only when createFragment builds the suggest tab.
                webViewFragment.refresh();
            }
        });

        popupView.findViewById(R.id.mn_add_new_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                SendStatisticsLog.sendUserLog(R.string.flurry_022205, null, null);
                IBoostbusService boostbusService = Framework.service("boostbus_service");
                boostbusService.openPage(QualatorNotesListActivity.this, "MNEditPage");
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvolin.jalbelor.action.locate_first_tab");

        // The local "locate_first_tab" broadcast (a note was saved, published or deleted) brings the
        // "my" tab back and reloads it on resume. The receiver is unregistered in onDestroy.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyNotesFragment.resumeRefresh = true;
                QualatorNotesListActivity.this.selectTab("my");
            }
        };

        // Registered on the application context, so onDestroy unregisters with that same context.
        WDLocalBroadcastUitl.registerReceiver(Framework.appContext(), receiver, intentFilter);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Selecting "my" first creates or shows its fragment, so the reload that follows applies
        // to the visible list.
        selectTab("my");

        if (fragments.get("my") != null) {
            ((MyNotesFragment) fragments.get("my")).reloadFromStart();
        }
    }

    /**
     * Resets both tabs first, so only the chosen one keeps the red text and pressed background.
     */
    public void selectTab(String tab) {

        this.tabName = tab;
        resetTabStyles();

        if ("my".equals(tabName)) {
            myNoteTab.setTextColor(getResources().getColor(R.color.wd_font_color_red));
            myNoteTab.setBackgroundResource(R.drawable.bg_title_button_tab_left_shape_onclick);

            // The title's right button is hidden on both tabs.
            getDecorViewDelegate().setRightViewVisibility(View.GONE);
        } else if ("suggest".equals(tabName)) {
            suggestNoteTab.setTextColor(getResources().getColor(R.color.wd_font_color_red));
            suggestNoteTab.setBackgroundResource(R.drawable.bg_title_button_tab_right_shape_onclick);

            getDecorViewDelegate().setRightViewVisibility(View.GONE);
        }

        // Passing null lets switchFragment start its own transaction; it returns null when the tab
        // is already current, so nothing is committed then.
        FragmentTransaction transaction = switchFragment(tab, null);

        if (transaction != null) {
            // commitAllowingStateLoss does not throw when called after the state was saved, as can
            // happen when the broadcast receiver selects a tab while the activity is stopped.
            transaction.commitAllowingStateLoss();
        }

        // Example: with pageAlias "notes" and tab "suggest", the current page alias becomes
        // "notes.suggest" and the popup check runs for that key.
        setCurPageAlias(pageAlias + "." + this.tabName);
        getMulDialogManager().checkShowCommonPopupView(pageAlias + "." + this.tabName);
    }

    private void resetTabStyles() {
        myNoteTab.setTextColor(getResources().getColor(R.color.wd_color_303));
        myNoteTab.setBackgroundResource(R.drawable.bg_title_button_tab_left_shape);

        suggestNoteTab.setTextColor(getResources().getColor(R.color.wd_color_303));
        suggestNoteTab.setBackgroundResource(R.drawable.bg_title_button_tab_right_shape);
    }

    private FragmentTransaction switchFragment(String tab, FragmentTransaction transaction) {
        if (this.currentTab != tab) {
            if (transaction == null) {
                transaction = this.fragmentManager.beginTransaction();
            }

            // The old fragment is only hidden, never removed, so its view and state survive until
            // its tab is shown again.
            if (!TextUtils.isEmpty(this.currentTab) && fragments.get(this.currentTab) != null && fragments.get(this.currentTab).isAdded()) {
                transaction.hide(fragments.get(this.currentTab));
            }

            // The tab name doubles as the fragment tag, which is what lets onCreate find restored
            // fragments with findFragmentByTag.
            if (fragments.get(tab) == null) {
                transaction.add(R.id.realtabcontent, createFragment(tab), tab);
            } else if (fragments.get(tab).isAdded()) {
                transaction.show(fragments.get(tab));
            }

            this.currentTab = tab;
        }
        return transaction;
    }

    private Fragment createFragment(String tab) {

        Fragment fragment = null;
        this.tabName = tab;

        if ("my".equals(tabName)) {
            fragment = new MyNotesFragment();
            getMulDialogManager().checkShowCommonPopupView(pageAlias + ".my");
        } else if ("suggest".equals(tabName)) {
            // The suggest page URL comes from the app config path h5/url/daily_recom, with a
            // built-in address used when the config returns nothing.
            String url = AppConfigAgent.getConfigParams(Framework.appContext(), new String[]{"h5", "url", "daily_recom"});
            if (TextUtils.isEmpty(url)) {
                url = "https://shop.example/p5/diary/pages/diary-record.php";
            }

            // The web fragment is also kept in webViewFragment, so the popup's refresh item can
            // reach it.
            fragment = webViewFragment = new BaseWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("taobao_move", false);
            bundle.putBoolean("safe_url", true);
            fragment.setArguments(bundle);

        }

        // Keeps the first fragment cached for a tag; switchFragment calls here only when that tag
        // has no fragment cached.
        if (!fragments.containsKey(tab)) {
            fragments.put(tab, fragment);
        }

        return fragment;
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedLoadStatusView() {
        return true;
    }


    /**
     * Held in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            WDLocalBroadcastUitl.unregisterReceiver(Framework.appContext(), receiver);
        }
    }

}
