/*
 * Robolectric tests for MyNotesFragment, found by tag "my" inside QualatorNotesListActivity,
 * against a local NotesServer that each test seeds through QualatorNotesListActivityTest.seed. The
 * tests drive the list as a user would, by clicks, long presses and scrolls, and read the outcome
 * from the ListView adapter through titles, which turns each note into its title with a "[草稿]"
 * prefix for drafts. Several tests stop the server to force the network failure path, then start a
 * fresh NotesServer loaded with chosen notes so that retries and later requests succeed. Deletion,
 * paging, the editor's results, the real-name gate, sharing, copying a link and the empty layout
 * are covered.
 */
package com.fenvolin.jalbelor.manager.notes.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity;
import com.fenvolin.jalbelor.manager.notes.ui.activity.QualatorNotesListActivity;
import com.fenvolin.jalbelor.manager.notes.ui.activity.QualatorNotesListActivityTest;
import com.fenvolin.jalbelor.network.server.NotesServer;
import com.fenvolin.jalbelor.share.ShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.verification.VerificationService;
import com.fenvolin.jalbelor.verification.model.AuthStatus;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.qualator.framework.Framework;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyNotesFragmentTest {
    /**
     * Shown both as a toast and, with "\n点击重新加载" added, as the retry prompt on the page overlay.
     */
    private static final String NET_FAIL = "网络连接失败，请稍后再试";

    @Rule
    public Pages pages = new Pages();

    @Before
    public void setUp() throws Exception {
        // In the seeded data note 22 "最低价清仓" is second on the first page, after the draft, and 23
        // notes make one full page of 20 plus 3.
        QualatorNotesListActivityTest.seed(pages);
    }

    @After
    public void tearDown() {
        // These outlive a single test, so without resetting them the real-name switch, the
        // recorded shares and the fragment's static resume-refresh flag would carry into the next
        // one; null clears the switch the real-name test sets.
        AppConfigAgent.setConfigParams(null, "system", "realnameSwitch");
        ShareService.sent().clear();
        MyNotesFragment.resumeRefresh = false;
    }

    @Test
    public void longPressThenYesDeletesTheNoteOnTheServer() {
        Activity page = QualatorNotesListActivityTest.start().get();
        // With the server down the delete request fails: a toast, and the row stays.
        pages.server.stop();
        deleteRow(page, "最低价清仓");
        assertEquals(NET_FAIL, ShadowToast.getTextOfLatestToast());
        assertTrue(titles(page).contains("最低价清仓"));

        // pages.server.note("22") still reads the stopped server's data, so the new server holds
        // only that note and the same delete can now succeed.
        NotesServer again = NotesServer.start();
        try {
            again.load(JSONObject.toJSONString(new JSONObject().fluentPut("notes", Arrays.asList(pages.server.note("22")))));
            deleteRow(page, "最低价清仓");
            assertNull(again.note("22"));
            assertFalse(titles(page).contains("最低价清仓"));
            // The 20 rows of the first page minus the deleted one.
            assertEquals(19, titles(page).size());
        } finally {
            again.stop();
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAPullStartsOver() {
        Activity page = QualatorNotesListActivityTest.start().get();
        ListView list = page.findViewById(R.id.diary_list);
        ViewGroup overlay = fragment(page).getView().findViewById(R.id.page_overlay);
        assertEquals(20, titles(page).size());
        // Taken before stopping so the restarted server can serve the same notes.
        String notes = JSONObject.toJSONString(new JSONObject().fluentPut("notes", pages.server.notes()));
        pages.server.stop();
        scrollToEnd(list);
        Pages.settle();
        assertEquals(Arrays.asList(NET_FAIL + "\n点击重新加载"), Pages.texts(overlay));

        NotesServer again = NotesServer.start();
        try {
            again.load(notes);
            overlay.getChildAt(0).performClick();
            // Retry loads the second page: 3 more rows after the 20, with the oldest, "第1篇笔记",
            // last at index 22.
            Pages.until(() -> titles(page).size() == 23);
            assertEquals(View.GONE, overlay.getVisibility());
            assertEquals("第1篇笔记", titles(page).get(22));
            // a short page ends the paging
            scrollToEnd(list);
            Pages.settle();
            assertTrue(Pages.texts(list).contains("没有更多了"));
            // 3 rows is fewer than a page of 20, so scrolling again shows "没有更多了" and adds
            // nothing.
            assertEquals(23, titles(page).size());

            ((MyNotesFragment) fragment(page)).onRefresh();
            Pages.settle();
            // onRefresh starts over from the first page, back to 20 rows.
            assertEquals(20, titles(page).size());
        } finally {
            again.stop();
        }
    }

    @Test
    public void aDeleteAfterTwoPagesLoadsTheRestWithoutRepeatingRows() {
        List<JSONObject> notes = new ArrayList<>();
        // 45 notes: two full pages of 20 and a last page of 5; zero-padded minutes give each note
        // its own add_time.
        for (int i = 1; i <= 45; i++) {
            notes.add(new JSONObject().fluentPut("id", String.valueOf(i)).fluentPut("title", "笔记" + i)
                    .fluentPut("draft", "0").fluentPut("add_time", String.format("2026-11-01 10:%02d:00", i)));
        }
        pages.server.load(new JSONObject().fluentPut("notes", notes).toJSONString());
        Activity page = QualatorNotesListActivityTest.start().get();
        ListView list = page.findViewById(R.id.diary_list);
        scrollToEnd(list);
        Pages.settle();
        // One scroll to the end gives the first two pages, 40 rows.
        assertEquals(40, titles(page).size());

        String shown = null;
        for (String text : Pages.texts(list)) {
            // Keeps the last matching text, so shown is the lowest note row laid out on screen.
            shown = text.startsWith("笔记") ? text : shown;
        }
        deleteRow(page, shown);
        scrollToEnd(list);
        Pages.settle();
        // 39 rows kept after the delete plus the last 5 make 44; the HashSet check then proves no
        // row came twice, so with 44 of the 44 left on the server none was skipped.
        assertEquals(44, titles(page).size());
        assertEquals(44, new HashSet<>(titles(page)).size());
        assertFalse(titles(page).contains(shown));
    }

    @Test
    public void theEditorsResultReplacesOrRemovesTheRow() {
        ActivityController<QualatorNotesListActivity> controller = QualatorNotesListActivityTest.start();
        Activity page = controller.get();
        row(page, "最低价清仓").performClick();
        Intent editor = Pages.started(page);
        // Tapping a published row opens the editor with the note's id under "qualatorNotesId".
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity", editor.getComponent().getClassName());
        assertEquals("22", editor.getStringExtra("qualatorNotesId"));

        QualatorNotesListItem edited = new QualatorNotesListItem();
        edited.setId("22");
        edited.setTitle("改过的标题");
        edited.setDraft("0");
        // editSuccess hands back the edited item, which replaces note 22 in place at index 1.
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("return_type", "editSuccess").putExtra("notes", edited));
        assertEquals("改过的标题", titles(page).get(1));
        // and the next resume reloads the first page from the server
        controller.pause().resume();
        Pages.settle();
        // The server still has the old title, so the reload on resume replaces the local edit.
        assertEquals("最低价清仓", titles(page).get(1));

        row(page, "最低价清仓").performClick();
        // deleteSuccess removes the row, moving "第21篇笔记" up behind the draft.
        shadowOf(page).receiveResult(Pages.started(page), Activity.RESULT_OK, new Intent().putExtra("return_type", "deleteSuccess"));
        assertEquals(Arrays.asList("[草稿]草稿：新品上架", "第21篇笔记"), titles(page).subList(0, 2));
    }

    @Test
    public void aNoteSavedInTheEditorIsReloadedOnReturn() {
        ActivityController<QualatorNotesListActivity> controller = QualatorNotesListActivityTest.start();
        Activity page = controller.get();
        row(page, "最低价清仓").performClick();
        // Pausing first lets the later resume act as the return from the editor.
        controller.pause();
        EditNoteActivity editor = Pages.start(Pages.started(page));
        ((EditText) editor.findViewById(R.id.notes_title_edit)).setText("年末清仓");
        // Waiting until the editor finishes ensures its save is done before the list resumes and
        // reloads the new title from the server.
        Pages.find(editor.getWindow().getDecorView(), "完成").performClick();
        Pages.until(editor::isFinishing);
        controller.resume();
        Pages.settle();
        assertEquals("年末清仓", titles(page).get(1));
    }

    @Test
    public void realNameCheckComesBeforeTheEditor() {
        // With the real-name switch on and an auth status carrying a message, a row tap starts
        // nothing and shows that message in a dialog instead.
        AppConfigAgent.setConfigParams("1", "system", "realnameSwitch");
        ((VerificationService) Framework.service("VerificaitonService"))
                .setAuthStatus(new AuthStatus("1", "请先完成实名认证", "https://shop.example/auth"));
        Activity page = QualatorNotesListActivityTest.start().get();

        row(page, "最低价清仓").performClick();
        assertNull(Pages.started(page));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Pages.texts(prompt.getWindow().getDecorView()).contains("请先完成实名认证"));
    }

    @Test
    public void shareSendsTheNoteToTheChannelAndFeedPostsIt() {
        Activity page = QualatorNotesListActivityTest.start().get();
        ShareInfo wechat = share(page, "微信好友");
        // The jump URL is the note's page on the test server.
        assertEquals(Arrays.asList("wechat", "最低价清仓", "这是第22篇笔记的正文", pages.server.base() + "/note/22"),
                Arrays.asList(wechat.getChannel(), wechat.getTitle(), wechat.getDesc(), wechat.getJumpUrl()));

        share(page, "微信长图");
        // Until com.tencent.mm is installed in the shadow package manager, a long-image channel
        // only shows this toast and sends nothing.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(wx);
        share(page, "朋友圈长图");
        // The long-image share arrives later, so the test waits for the second entry, the first
        // being the WeChat friend share.
        Pages.until(() -> ShareService.sent().size() == 2);
        assertEquals(pages.server.base() + "/img/long_22.png", ShareService.sent().get(1).getImageUrl());

        share(page, "买家动态");
        // Posting to the buyer feed sends type 10, the note id as extension and the title inside a
        // JSON content string.
        JSONObject feed = pages.server.feeds().getJSONObject(0);
        assertEquals(Arrays.asList(10, "22", "最低价清仓"), Arrays.asList(feed.getIntValue("type"), feed.getString("extension"),
                JSONObject.parseObject(feed.getString("content")).getString("title")));
        assertTrue(Pages.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享成功"));
        pages.server.stop();
        share(page, "买家动态");
        // The same post with the server stopped shows "分享失败".
        assertTrue(Pages.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享失败"));

        row(page, "最低价清仓").findViewById(R.id.qualator_notes_copy).performClick();
        // The copy button puts the note's address on the clipboard with the wfr and ifr query
        // parameters.
        assertEquals(pages.server.base() + "/note/22?wfr=copy&ifr=diary", page.getSystemService(
                ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serverStoppedShowsTheErrorViewAndRetryReloads() {
        pages.server.stop();
        Activity page = QualatorNotesListActivityTest.start().get();
        ViewGroup overlay = fragment(page).getView().findViewById(R.id.page_overlay);
        // With no server at start the overlay shows only the retry prompt.
        assertEquals(Arrays.asList(NET_FAIL + "\n点击重新加载"), Pages.texts(overlay));

        NotesServer again = NotesServer.start();
        try {
            // the server has no notes now, only the banner: the empty layout shows with its banner
            again.load("{\"banners\":[{\"img\":\"/img/banner.png\"}],\"ratio\":0.3}");
            overlay.getChildAt(0).performClick();
            Pages.settle();
            assertEquals(View.GONE, overlay.getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.diary_list).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.no_diary_layout).getVisibility());
            // With no notes the list is hidden and the empty layout shows, its banner container
            // holding the one banner from the response.
            assertEquals(1, ((ViewGroup) page.findViewById(R.id.banner_file)).getChildCount());
        } finally {
            again.stop();
        }
    }

    private static androidx.fragment.app.Fragment fragment(Activity page) {
        return ((QualatorNotesListActivity) page).getSupportFragmentManager().findFragmentByTag("my");
    }

    /** The titles of the loaded notes, in order. */
    private static List<String> titles(Activity page) {
        ListView list = page.findViewById(R.id.diary_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter entries that are not notes are skipped, so only notes count toward sizes and
            // indexes.
            Object item = list.getAdapter().getItem(i);
            if (item instanceof QualatorNotesListItem) {
                // A draft ("1") gets the "[草稿]" prefix, which is how the expected lists spell
                // drafts.
                titles.add(("1".equals(((QualatorNotesListItem) item).getDraft()) ? "[草稿]" : "")
                        + ((QualatorNotesListItem) item).getTitle());
            }
        }
        return titles;
    }

    /** The laid-out row showing the title. */
    private static View row(Activity page, String title) {
        View row = Pages.find(page.findViewById(R.id.diary_list), title);
        // Climbs from the text view to the ListView's child, so clicks reach the row's own
        // listeners and findViewById finds its buttons.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** To the last note (the footer cannot be selected), then on past it, as a finger drags the list. */
    private static void scrollToEnd(ListView list) {
        // The last note's position: 20 notes and one footer give a count of 21, and 21 - 1 - 1
        // selects 19.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        Pages.settle();
        // Dragging a whole list height past the last note is what makes the list reach its end and
        // load the next page in these tests.
        list.scrollListBy(list.getHeight());
    }

    private static void deleteRow(Activity page, String title) {
        row(page, title).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.settle();
    }

    /** Opens the share panel of the first published row and taps the channel; the share sent, if any. */
    private static ShareInfo share(Activity page, String channel) {
        row(page, "最低价清仓").findViewById(R.id.qualator_notes_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // performClick returns true only when the channel has a click listener, so a channel with
        // none fails here.
        assertTrue(Pages.find(panel.getWindow().getDecorView(), channel).performClick());
        Pages.settle();
        List<ShareInfo> sent = ShareService.sent();
        // The last share sent so far; if this tap sent nothing, that can be a share from an
        // earlier call, and it is null only when none has been sent in this test.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
