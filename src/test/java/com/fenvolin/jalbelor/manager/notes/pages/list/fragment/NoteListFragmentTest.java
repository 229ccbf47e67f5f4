/*
 * Drives the notes list page, opened by its page name, against the test server. The recycler shows
 * a search header followed by one row per note. Tests cover row texts and badges, recreation,
 * delete, paging, the failure page and its retry, the real-name gate in front of the editor, link
 * copying, the share sheet and the promote dialog. Several tests stop the server and check the
 * failure toast or page, then start a second NotesServer with the same seed and repeat the action;
 * a finally block stops that second server. tearDown resets the config keys and sent shares that
 * tests change.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list.fragment;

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
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.pages.list.NoteListActivity;
import com.fenvolin.jalbelor.network.server.NotesServer;
import com.fenvolin.jalbelor.share.ShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.verification.VerificationService;
import com.fenvolin.jalbelor.verification.model.AuthStatus;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NoteListFragmentTest {
    /**
     * The toast or overlay text the page shows when a request fails.
     */
    private static final String NET_FAIL = "网络连接失败，请稍后再试";

    @Rule
    public Pages pages = new Pages();

    @After
    public void tearDown() {
        // Passing null resets each config key a test may set. ShareService.sent() is reached
        // statically, so it is cleared to keep one test's shares out of the next.
        AppConfigAgent.setConfigParams(null, "system", "realnameSwitch");
        AppConfigAgent.setConfigParams(null, "share", "url_suffix", "copy");
        AppConfigAgent.setConfigParams(null, "system", "diary_advertise_switch");
        ShareService.sent().clear();
    }

    @Test
    public void opensTheListAsTheHostDoes() {
        // Three notes: note 1 has counts and an image module, note 2 is flagged with a risk tip,
        // and note 3 is a draft. The server also gets one banner and a ratio.
        pages.server.load(new JSONObject().fluentPut("notes", new JSONArray(Arrays.asList(
                note(1, "开业").fluentPut("click_num", "12").fluentPut("praise", "3").fluentPut("detail_content",
                        new JSONArray(Arrays.asList(new JSONObject().fluentPut("type", "2").fluentPut("url", "/img/a.png")))),
                note(2, "清仓").fluentPut("risk", "1").fluentPut("risk_tips", "标题违规"),
                note(3, "新品").fluentPut("draft", "1"))))
                .fluentPut("banners", new JSONArray(Arrays.asList(new JSONObject().fluentPut("img", "/img/b.png"))))
                .fluentPut("ratio", 0.3).toJSONString());

        Activity page = Pages.open("MNListPage", new Bundle());

        // Rows come newest first. The draft's title gets a draft prefix and the risky note a
        // violation prefix. Only note 1 shows read and praise counts and the preview, copy and
        // share actions.
        assertEquals(Arrays.asList("搜索笔记标题", "2026-01-03", "[草稿]新品", "2026-01-02", "[违规]清仓",
                "2026-01-01", "开业", "阅读 12", "赞 3", "预览", "复制链接", "分享"),
                Pages.texts(page.findViewById(R.id.recycler)));
        // Row 2 is note 1, the only note with an image module, so only its face image is visible.
        assertEquals(View.VISIBLE, row(page, 2).findViewById(R.id.image_face).getVisibility());
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.image_face).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_banner).getVisibility());
    }

    @Test
    public void aRecreatedPageShowsOneList() {
        seed(1);
        // Built through a controller so the activity can be recreated. Afterwards exactly one
        // fragment must be attached and the note listed once.
        ActivityController<NoteListActivity> controller = Robolectric.buildActivity(NoteListActivity.class,
                BoostbusService.pageIntent(RuntimeEnvironment.getApplication(), "MNListPage", new Bundle(), 0)).setup();
        Pages.settle();
        controller.recreate();
        Pages.settle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("笔记1"), titles(controller.get()));
    }

    @Test
    public void longPressThenYesDeletesOnTheServer() {
        seed(1);
        Activity page = Pages.open("MNListPage", new Bundle());
        // With the server stopped, the first delete fails: the failure toast shows and the row
        // stays.
        pages.server.stop();

        deleteRow(page);
        assertEquals(NET_FAIL, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("笔记1"), titles(page));

        NotesServer again = NotesServer.start();
        try {
            again.load(seedJson(1));
            deleteRow(page);
            assertNull(again.note("1"));
            assertTrue(titles(page).isEmpty());
            // With its only row deleted, the list shows the empty-list overlay text.
            assertTrue(Pages.texts(page.findViewById(R.id.page_overlay)).contains("还没有店长笔记"));
        } finally {
            again.stop();
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        seed(21);
        Activity page = Pages.open("MNListPage", new Bundle());
        RecyclerView list = page.findViewById(R.id.recycler);
        // 21 counts the search header plus a first page of 20 notes; the second page adds the
        // remaining note, giving 22.
        assertEquals(21, list.getAdapter().getItemCount());
        pages.server.stop();

        // A failed next-page load shows the toast and leaves the count unchanged, so the scroll
        // can be retried.
        scrollToEnd(list);
        assertEquals(NET_FAIL, ShadowToast.getTextOfLatestToast());
        assertEquals(21, list.getAdapter().getItemCount());

        NotesServer again = NotesServer.start();
        try {
            again.load(seedJson(21));
            scrollToEnd(list);
            assertEquals(22, list.getAdapter().getItemCount());
            scrollToEnd(list);
            List<String> titles = titles(page);
            // Titles run newest first, so the last one loaded is note 1.
            assertEquals("笔记1", titles.get(titles.size() - 1));
        } finally {
            again.stop();
        }
    }

    @Test
    public void serverStoppedShowsTheErrorPageAndRetryReloads() {
        pages.server.stop();
        Activity page = Pages.open("MNListPage", new Bundle());
        // With the server down from the start, the whole page shows the failure text with a reload
        // hint, and the add button stays hidden.
        assertEquals(Arrays.asList(NET_FAIL + "\n点击重新加载"), Pages.texts(page.findViewById(R.id.page_overlay)));
        assertEquals(View.GONE, page.findViewById(R.id.layout_add).getVisibility());

        NotesServer again = NotesServer.start();
        try {
            again.load(seedJson(1));
            retry(page);
            assertEquals(Arrays.asList("笔记1"), titles(page));
            // A successful reload shows the add button again.
            assertEquals(View.VISIBLE, page.findViewById(R.id.layout_add).getVisibility());
        } finally {
            again.stop();
        }
    }

    @Test
    public void realNameCheckGatesTheEditorWhenSwitchedOn() {
        seed(1);
        // The status asks for real-name verification, but the gate only applies once
        // realnameSwitch is "1". Until then, a row tap opens the editor directly.
        verification().setAuthStatus(new AuthStatus("1", "请先完成实名认证", "https://shop.example/auth"));
        Activity page = Pages.open("MNListPage", new Bundle());

        row(page, 0).performClick();
        Intent editor = Pages.started(page);
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity",
                editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra("qualatorNotesId"));

        AppConfigAgent.setConfigParams("1", "system", "realnameSwitch");
        row(page, 0).performClick();
        // With the switch on, the tap starts nothing and shows a prompt with the status message;
        // its positive button opens the status URL as a web page.
        assertNull(Pages.started(page));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Pages.texts(prompt.getWindow().getDecorView()).contains("请先完成实名认证"));
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://shop.example/auth", Pages.started(page).getStringExtra("url"));
    }

    @Test
    public void failedRealNameFetchShowsTheErrorPageOrOnlyAToast() {
        seed(1);
        // A null auth status stands for a failed check. On the first load, it puts the failure
        // overlay over the whole page.
        verification().setAuthStatus(null);
        Activity page = Pages.open("MNListPage", new Bundle());
        assertEquals(Arrays.asList(NET_FAIL + "\n点击重新加载"), Pages.texts(page.findViewById(R.id.page_overlay)));

        // An empty URL is allowed, because the switch is off in this test and no prompt is shown.
        verification().setAuthStatus(new AuthStatus("1", "请先完成实名认证", ""));
        retry(page);
        assertEquals(Arrays.asList("笔记1"), titles(page));

        // a failed check while refreshing a filled list keeps the rows and ends the refresh
        verification().setAuthStatus(null);
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        pull(refresh);
        assertEquals(NET_FAIL, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("笔记1"), titles(page));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void copyPutsTheLinkWithItsSuffixOnTheClipboard() {
        seed(1);
        Activity page = Pages.open("MNListPage", new Bundle());
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);

        tap(row(page, 0).findViewById(R.id.layout_copy));
        // By default the copied link ends in the query wfr=copy; setting share/url_suffix/copy
        // replaces that suffix.
        assertEquals(pages.server.base() + "/note/1?wfr=copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("笔记链接已复制", ShadowToast.getTextOfLatestToast());

        AppConfigAgent.setConfigParams("wfr=list", "share", "url_suffix", "copy");
        tap(row(page, 0).findViewById(R.id.layout_copy));
        assertEquals(pages.server.base() + "/note/1?wfr=list", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSheetSendsWhatEachChannelTakes() {
        // One note with a text module and an image module, so each channel can be checked for
        // which of them it takes.
        pages.server.load(new JSONObject().fluentPut("notes", new JSONArray(Arrays.asList(note(1, "开业")
                .fluentPut("detail_content", new JSONArray(Arrays.asList(
                        new JSONObject().fluentPut("type", "1").fluentPut("text", "正文"),
                        new JSONObject().fluentPut("type", "2").fluentPut("url", "/img/a.png"))))))).toJSONString());
        Activity page = Pages.open("MNListPage", new Bundle());

        Dialog sheet = openShareSheet(page);
        assertEquals(Arrays.asList("朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "朋友圈长图", "微信长图", "买家动态",
                "更多", "取消"), Pages.texts(sheet.getWindow().getDecorView()));
        // Choosing a channel closes the sheet. This channel sends the title, an empty description,
        // the image as a full URL and the note's link.
        ShareInfo moment = choose(sheet, "朋友圈");
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("moment", "开业", "", pages.server.base() + "/img/a.png", pages.server.base() + "/note/1"),
                Arrays.asList(moment.getChannel(), moment.getTitle(), moment.getDesc(), moment.getImageUrl(), moment.getJumpUrl()));
        ShareInfo weibo = choose(openShareSheet(page), "新浪微博");
        // This channel sends no title and uses the text module as its description. "More" sends
        // the title only, with no image, and the buyer-feed channel carries the note id.
        assertEquals(Arrays.asList("", "正文"), Arrays.asList(weibo.getTitle(), weibo.getDesc()));
        ShareInfo other = choose(openShareSheet(page), "更多");
        assertEquals(Arrays.asList("开业", "", ""), Arrays.asList(other.getTitle(), other.getDesc(), other.getImageUrl()));
        assertEquals("1", choose(openShareSheet(page), "买家动态").getNoteId());
    }

    @Test
    public void longPictureNeedsWechat() {
        seed(1);
        Activity page = Pages.open("MNListPage", new Bundle());

        choose(openShareSheet(page), "微信长图");
        // Without the required app package installed, a long-picture channel only shows a toast
        // and sends nothing.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareService.sent().isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with that name through the shadow package manager makes the install
        // check pass. The long picture's URL then comes from the server.
        shadowOf(page.getPackageManager()).installPackage(wechat);
        ShareInfo picture = choose(openShareSheet(page), "朋友圈长图");
        assertEquals(Arrays.asList("moment_image", pages.server.base() + "/img/long_1.png"),
                Arrays.asList(picture.getChannel(), picture.getImageUrl()));
    }

    @Test
    public void promoteChannelsCopyTheLinkOrShareToWechat() {
        // The promote dialog is only reachable with diary_advertise_switch set to "1".
        AppConfigAgent.setConfigParams("1", "system", "diary_advertise_switch");
        seed(1);
        Activity page = Pages.open("MNListPage", new Bundle());

        tap(row(page, 0).findViewById(R.id.layout_spread));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.spread_gzh_file));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // This option copies the plain note link, with no wfr suffix.
        assertEquals(pages.server.base() + "/note/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("笔记链接已复制", ShadowToast.getTextOfLatestToast());

        tap(row(page, 0).findViewById(R.id.layout_spread));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.spread_jiafen_file));
        // The other option opens a second dialog; its channel shares the note's title and link.
        ShareInfo wechat = choose(ShadowDialog.getLatestDialog(), "微信好友");
        assertEquals(Arrays.asList("wechat", "笔记1", pages.server.base() + "/note/1"),
                Arrays.asList(wechat.getChannel(), wechat.getTitle(), wechat.getJumpUrl()));
    }

    private static JSONObject note(int id, String title) {
        // Each note gets its id as a string, draft "0" and an add_time whose day of the month is
        // the id padded to two digits. Ids 1 to 3 in the first test therefore get the days 01 to
        // 03.
        return new JSONObject().fluentPut("id", String.valueOf(id)).fluentPut("title", title).fluentPut("draft", "0")
                .fluentPut("add_time", String.format("2026-01-%02d 10:00:00", id));
    }

    private static String seedJson(int count) {
        JSONArray notes = new JSONArray();
        for (int i = 1; i <= count; i++) {
            notes.add(note(i, "笔记" + i));
        }
        return new JSONObject().fluentPut("notes", notes).toJSONString();
    }

    private void seed(int count) {
        pages.server.load(seedJson(count));
    }

    private static VerificationService verification() {
        // Fetched from Framework by its registered name; tests set on it the auth status that the
        // list checks before opening the editor.
        return Framework.service("VerificaitonService");
    }

    /** The laid-out row of the data item at index (the search header comes first). */
    private static View row(Activity page, int index) {
        // Data index 0 is child 1, because child 0 is the search header.
        return ((RecyclerView) page.findViewById(R.id.recycler)).getChildAt(index + 1);
    }

    private static List<String> titles(Activity page) {
        List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recycler);
        // Starts at child 1 to skip the header and reads only laid-out rows, which is why the
        // class asks for a tall h1000dp screen.
        for (int i = 1; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    /** A tap, then a pause as between a user's taps (the row buttons ignore taps in quick succession). */
    private static void tap(View view) {
        view.performClick();
        Pages.settle();
    }

    private static void deleteRow(Activity page) {
        // Long press, then the confirm dialog's positive button, deletes the first data row.
        row(page, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.settle();
    }

    private static void retry(Activity page) {
        ((ViewGroup) page.findViewById(R.id.page_overlay)).getChildAt(0).performClick();
        Pages.settle();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Going to position 0 first makes the second call an actual move even when the list
        // already sits at the end. A retry after a failed page load therefore scrolls again.
        list.scrollToPosition(0);
        Pages.settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Pages.settle();
    }

    /** What the layout does when the user pulls the list down: shows its spinner and tells its listener. */
    private static void pull(SwipeRefreshLayout layout) {
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener, with no
            // getter, so reflection reads it. setRefreshing(true) comes first, so the test can see
            // whether the page turns the spinner off.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test rather than silently skipping the refresh.
            throw new AssertionError(e);
        }
        Pages.settle();
    }

    private static Dialog openShareSheet(Activity page) {
        // The sheet is taken as the latest dialog after tapping the share button of row 0.
        tap(row(page, 0).findViewById(R.id.layout_share));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the channel in the sheet; the share sent, if any. */
    private static ShareInfo choose(Dialog sheet, String channel) {
        // performClick returns false when the found view has no click listener, which fails the
        // test instead of silently sending nothing.
        assertTrue(Pages.find(sheet.getWindow().getDecorView(), channel).performClick());
        Pages.settle();
        List<ShareInfo> sent = ShareService.sent();
        // Returns the newest share sent, or null when the channel sent none, as with the long
        // picture before the app package is installed.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
