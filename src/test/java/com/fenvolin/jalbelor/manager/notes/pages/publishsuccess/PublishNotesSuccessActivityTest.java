/*
 * Tests the page shown after a note is published, using Robolectric. Each test first saves a real
 * note on the test server with publish. It then opens the page with that note and an origin, and
 * taps share channels, buttons or back. Finally it checks the recorded shares, started intents,
 * clipboard, toasts and broadcasts. The ShareService.sent() list and the broadcasts list build up
 * within one test, so counts such as three shares or two broadcasts are running totals. Each tap
 * helper calls Pages.settle, so posted work has run before the assertions.
 */
package com.fenvolin.jalbelor.manager.notes.pages.publishsuccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.share.ShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.shop.management.ShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishNotesSuccessActivityTest {
    @Rule
    public Pages pages = new Pages();
    /**
     * Collects, in order, every first-tab broadcast the receiver in setUp gets. The tests read its
     * size to count how many times writing again or leaving the page sent one.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        // The shares list belongs to ShareService, not to this test instance, so it is emptied
        // here. Otherwise checks like sent().size() == 3 would also count shares from earlier
        // tests.
        ShareService.sent().clear();
        // Registers only for the first-tab action, so other local broadcasts never land in the
        // list.
        WDLocalBroadcastUitl.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.fenvolin.jalbelor.action.locate_first_tab"));
    }

    /** Publishes a note on the server as the editor does and gives back the saved list item. */
    private QualatorNotesListItem publish(String modules) {
        JSONObject params = new JSONObject();
        params.put("title", "春季新品");
        params.put("draft", 0);
        // The caller passes lenient JSON (unquoted keys, single-quoted strings), which fastjson's
        // parseArray accepts. It becomes the note's list of content modules.
        params.put("detail_content", JSON.parseArray(modules));
        // A one-element array gives the anonymous callback a slot to write into, because it can
        // only capture effectively final locals.
        final QualatorNotesListItem[] saved = new QualatorNotesListItem[1];
        ApiExecManager.getInstance().asyncThorRequest("diary", "upShopDiaryContentInfo", "1.0", params,
                new Callback.DefaultCommonCallback<QualatorNotesListItem>() {
                    @Override
                    public void onSuccess(QualatorNotesListItem result) {
                        saved[0] = result;
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        // A rejected publish is turned into an AssertionError instead of quietly
                        // leaving saved[0] empty.
                        throw new AssertionError(error);
                    }
                });
        // Waits for the callback to store the saved item, so the returned note carries the id the
        // server assigned.
        Pages.until(() -> saved[0] != null);
        return saved[0];
    }

    /**
     * Opens the page by its route name, with the note as a Serializable extra and the origin under
     * "from". The leaving test shows that only "shop" makes leaving open the note list.
     */
    private static PublishNotesSuccessActivity open(QualatorNotesListItem note, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("notes", note);
        bundle.putString("from", from);
        return Pages.open("MNAddNotesSuccessPage", bundle);
    }

    private static void tapChannel(PublishNotesSuccessActivity page, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so "朋友圈" also finds
        // "朋友圈长图". The exact comparison below picks the right view, and a label with no exact
        // match fails the test.
        page.shareLayout.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                view.performClick();
                Pages.settle();
                return;
            }
        }
        throw new AssertionError("no channel " + label);
    }

    /** Taps the view and lets the page finish (ButterKnife's tap debouncing is lifted by a post). */
    private static void click(PublishNotesSuccessActivity page, int id) {
        page.findViewById(id).performClick();
        Pages.settle();
    }

    private static ShareInfo lastShare() {
        List<ShareInfo> sent = ShareService.sent();
        // Returns the most recent share, or null when none has been recorded yet.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void publishedNoteIsSharedPreviewedCopiedAndAnotherWritten() {
        // The note has a text module and then an image module. The assertions below expect the
        // text as the description and the image as the picture for the 微信好友 share.
        QualatorNotesListItem note = publish("[{type:'1',text:'新品到店'},{type:'2',url:'"
                + pages.server.base() + "/img/a.png'}]");
        PublishNotesSuccessActivity page = open(note, null);
        // The link the share, preview and copy checks expect: the server base, then "/note/", then
        // the assigned id.
        String url = pages.server.base() + "/note/" + note.getId();
        assertEquals(View.VISIBLE, page.findViewById(R.id.normal_status).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.check_status).getVisibility());
        // All seven channels are shown in this fixed order when the note is not under review.
        assertEquals(List.of("朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "朋友圈长图", "微信长图"),
                Pages.texts(page.shareLayout));

        tapChannel(page, "微信好友");
        ShareInfo wechat = lastShare();
        assertEquals("wechat", wechat.getChannel());
        assertEquals("春季新品", wechat.getTitle());
        assertEquals("新品到店", wechat.getDesc());
        assertEquals(pages.server.base() + "/img/a.png", wechat.getImageUrl());
        assertEquals(url, wechat.getJumpUrl());
        // Each channel fills the share differently: the moment share has an empty description, and
        // the weibo share has an empty title.
        tapChannel(page, "朋友圈");
        assertEquals("moment", lastShare().getChannel());
        assertEquals("", lastShare().getDesc());
        tapChannel(page, "新浪微博");
        assertEquals("weibo", lastShare().getChannel());
        assertEquals("", lastShare().getTitle());

        // long pictures need WeChat; the picture is the server's
        tapChannel(page, "微信长图");
        // Without the app installed, the long-picture tap only shows a toast and records nothing.
        // The count stays at the 3 shares made by the taps above.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShareService.sent().size());
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        // Registers a package record under that name in the shadow package manager, so the same
        // tap now goes ahead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechatApp);
        tapChannel(page, "微信长图");
        // The long-picture share is recorded asynchronously, so the test waits for a fourth entry.
        // Its picture is the server's long_<id>.png, not the note's image.
        Pages.until(() -> ShareService.sent().size() > 3);
        assertEquals("wechat_image", lastShare().getChannel());
        assertEquals(pages.server.base() + "/img/long_" + note.getId() + ".png", lastShare().getImageUrl());

        click(page, R.id.diary_preview);
        Intent preview = Pages.started(page);
        assertEquals(url, preview.getStringExtra("url"));
        assertEquals("笔记预览", preview.getStringExtra("title"));

        click(page, R.id.diary_copy);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The copied text is the page link with the copy query parameters appended, and a toast
        // confirms it.
        assertEquals(url + "?wfr=copy&ifr=diary", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        // Writing another note sends the first-tab broadcast once, starts the editor and closes
        // this page.
        click(page, R.id.diary_add_again);
        assertEquals(1, broadcasts.size());
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity",
                Pages.started(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void underReviewNoteShowsTheReviewLayout() {
        QualatorNotesListItem note = publish("[{type:'1',text:'待审核'}]");
        // The status is changed on the local item before opening, because the page reads it from
        // the extra. The review layout replaces the channels entirely, and its preview uses the
        // note's own url field.
        note.setStatus("3");
        PublishNotesSuccessActivity page = open(note, null);
        assertEquals(View.GONE, page.findViewById(R.id.normal_status).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.check_status).getVisibility());
        assertEquals(0, page.shareLayout.getChildCount());

        click(page, R.id.notes_preview);
        assertEquals(note.getUrl(), Pages.started(page).getStringExtra("url"));
        click(page, R.id.notes_add);
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity",
                Pages.started(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareImageFallsBackFromShareImgToFirstImageToShopLogoToPreference() {
        QualatorNotesListItem note = publish("[{type:'1',text:'正文'}]");
        // Each step below opens a fresh page with the note as it stands at that moment and shares
        // to QQ friends. It then checks which picture source won.
        ArrayList<String> images = new ArrayList<>(List.of("https://img.example/1.png", "https://img.example/2.png"));
        note.setShare_img("https://img.example/share.png");
        note.setImg_list(images);
        tapChannel(open(note, null), "QQ好友");
        assertEquals("https://img.example/share.png", lastShare().getImageUrl());

        // An empty share_img counts as absent, so the first entry of img_list is used.
        note.setShare_img("");
        tapChannel(open(note, null), "QQ好友");
        assertEquals("https://img.example/1.png", lastShare().getImageUrl());

        // With no images at all, the shop's logo is used.
        note.setImg_list(new ArrayList<>());
        tapChannel(open(note, null), "QQ好友");
        assertEquals("https://shop.example/logo.png", lastShare().getImageUrl());

        ShopManagerService shops = Framework.service("ShopManagerService");
        // With an empty shop logo, the built-in default picture is used, with its width and height
        // parameters.
        shops.setShopInfo(new ShopInfo("我的小店", ""));
        tapChannel(open(note, null), "QQ好友");
        assertEquals("https://img.example/notes-default.jpg?w=1080&h=720", lastShare().getImageUrl());
        // A default picture saved under this preference key takes precedence over the built-in
        // one. commit() writes synchronously, so the next page sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sp_key_notes_default_image_default_key", "https://img.example/default.png").commit();
        tapChannel(open(note, null), "QQ好友");
        assertEquals("https://img.example/default.png", lastShare().getImageUrl());
    }

    @Test
    public void leavingBroadcastsAndOpensTheListOnlyWhenFromShop() {
        QualatorNotesListItem note = publish("[{type:'1',text:'正文'}]");
        // Leaving a page opened from "edit" finishes it without starting anything, but still sends
        // one broadcast.
        PublishNotesSuccessActivity page = open(note, "edit");
        page.onBackPressed();
        Pages.settle();
        assertTrue(page.isFinishing());
        assertNull(Pages.started(page));
        assertEquals(1, broadcasts.size());

        page = open(note, "shop");
        // The hardware back key, sent through onKeyDown, takes the same path as onBackPressed.
        // From "shop" it also opens the note list.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Pages.settle();
        assertTrue(page.isFinishing());
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.list.NoteListActivity",
                Pages.started(page).getComponent().getClassName());
        assertEquals(2, broadcasts.size());

        page = open(note, "shop");
        ArrayList<View> done = new ArrayList<>();
        // The done button is found by its text anywhere in the window, and the first match is
        // tapped. It behaves like back from "shop".
        page.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        Pages.settle();
        assertTrue(page.isFinishing());
        assertNotNull(Pages.started(page));
        assertEquals(3, broadcasts.size());
    }
}
