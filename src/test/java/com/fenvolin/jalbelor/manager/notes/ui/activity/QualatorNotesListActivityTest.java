/*
 * Robolectric tests for the notes list page, which has a "my notes" tab (我的笔记) and a recommended
 * tab (推荐笔记) and is started by class with string extras such as "whichTab". start and seed are
 * public static, so other tests can reuse them. seed loads the /seed.json resource into the fake
 * server. The tests check the first page of rows, choosing a tab by extra, the locate_first_tab
 * broadcast, new intents and recreation. tearDown clears the recommended-page address that some
 * tests set.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.qualator.framework.Framework;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QualatorNotesListActivityTest {
    @Rule
    public Pages pages = new Pages();

    @After
    public void tearDown() {
        // Clearing this address keeps one test's web tab out of the others.
        AppConfigAgent.setConfigParams(null, "h5", "url", "daily_recom");
    }

    /** The list as the host starts it: by class, with the extras it reads. */
    public static ActivityController<QualatorNotesListActivity> start(String... extras) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), QualatorNotesListActivity.class.getName());
        // Extras come as key/value pairs; an odd count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the page through create, start and resume. The controller is returned so
        // tests can recreate the page or send it a new intent.
        ActivityController<QualatorNotesListActivity> page = Robolectric.buildActivity(QualatorNotesListActivity.class, intent).setup();
        Pages.settle();
        return page;
    }

    /** seed.json: notes 1-21 published, 22 "最低价清仓" flagged as risky, 23 a draft, and a banner. */
    public static void seed(Pages pages) throws Exception {
        // Read as UTF-8 from the test classpath; the try block closes the stream.
        try (InputStream in = QualatorNotesListActivityTest.class.getResourceAsStream("/seed.json")) {
            pages.server.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void opensOnMyNotesWithTheBannerOnTop() throws Exception {
        seed(pages);
        QualatorNotesListActivity page = start().get();

        ListView list = page.findViewById(R.id.diary_list);
        // Row 0 is the banner. Row 1 is the draft, and row 2 is the risky note with its read and
        // like counts and its four actions.
        assertEquals(Arrays.asList("2026-12-18", "[草稿]草稿：新品上架", "2026-12-18", "最低价清仓", "阅读 220", "赞 22",
                "预览", "复制链接", "分享", "推广"), texts(list, 1, 2));
        // Header and footer rows are taken off the adapter count, leaving 20 rows from the first
        // load of the 23 seeded notes.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The banner's pager holds the one seeded banner.
        assertEquals(1, ((ViewPager) list.getChildAt(0).findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedListShowsEachTabOnce() throws Exception {
        seed(pages);
        AppConfigAgent.setConfigParams("https://shop.example/daily", "h5", "url", "daily_recom");
        ActivityController<QualatorNotesListActivity> controller = start("whichTab", "suggest");
        // Switching to my notes before recreating means both tabs have been created.
        Pages.find(controller.get().getWindow().getDecorView(), "我的笔记").performClick();
        Pages.settle();
        controller.recreate();
        Pages.settle();
        ViewGroup tabs = controller.get().findViewById(R.id.realtabcontent);
        // After recreation there is still one child per tab, and only the recommended tab's text
        // is seen, not a second copy of either.
        assertEquals(2, tabs.getChildCount());
        assertEquals(Collections.singletonList("网页 https://shop.example/daily"), Pages.texts(tabs));

        Pages.find(controller.get().getWindow().getDecorView(), "我的笔记").performClick();
        Pages.settle();
        assertEquals(2, tabs.getChildCount());
        assertTrue(Pages.texts(tabs).contains("最低价清仓"));
        assertFalse(Pages.texts(tabs).contains("网页 https://shop.example/daily"));
    }

    /** The texts of the laid-out rows from..to (the banner is row 0). */
    private static List<String> texts(ListView list, int from, int to) {
        List<String> texts = new ArrayList<>();
        // Both ends are included.
        for (int i = from; i <= to; i++) {
            texts.addAll(Pages.texts(list.getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void whichTabPicksTheTabAndTheTitleBarSwitches() throws Exception {
        seed(pages);
        AppConfigAgent.setConfigParams("https://shop.example/daily", "h5", "url", "daily_recom");
        ActivityController<QualatorNotesListActivity> controller = start("whichTab", "suggest");
        QualatorNotesListActivity page = controller.get();
        ViewGroup tabs = page.findViewById(R.id.realtabcontent);
        assertEquals(Collections.singletonList("网页 https://shop.example/daily"), Pages.texts(tabs));

        Pages.find(page.getWindow().getDecorView(), "我的笔记").performClick();
        Pages.settle();
        assertTrue(Pages.texts(tabs).contains("最低价清仓"));
        Pages.find(page.getWindow().getDecorView(), "推荐笔记").performClick();
        Pages.settle();
        assertEquals(Collections.singletonList("网页 https://shop.example/daily"), Pages.texts(tabs));

        // This broadcast, the same one the success page sends on close, brings the page back to my
        // notes.
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
        Pages.settle();
        assertTrue(Pages.texts(tabs).contains("最低价清仓"));

        // a new intent goes back to "my" and reloads it from the first page
        Pages.find(page.getWindow().getDecorView(), "推荐笔记").performClick();
        pages.server.load("{\"notes\":[{\"id\":\"24\",\"title\":\"新写的笔记\",\"draft\":\"0\",\"add_time\":\"2026-12-19 10:00:00\"}]}");
        // Even with whichTab set to suggest, a new intent returns to my notes and reloads from the
        // first page, so the note loaded just before appears.
        controller.newIntent(new Intent(page.getIntent()).putExtra("whichTab", "suggest"));
        Pages.settle();
        assertTrue(Pages.texts(tabs).contains("新写的笔记"));

        // an unknown tab selects none
        assertEquals(0, ((ViewGroup) start("whichTab", "other").get().findViewById(R.id.realtabcontent)).getChildCount());
    }
}
