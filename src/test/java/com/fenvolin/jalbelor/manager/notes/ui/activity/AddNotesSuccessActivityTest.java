/*
 * Robolectric tests for the older success page, driven the way the host drives it. A note is
 * loaded into the fake server from the Pages rule, read back as a list item and passed in the
 * "notes" extra. Each test then checks the page only through what it leaves behind: the refresh
 * flag on MyNotesFragment, the shares recorded by ShareService, the intents it starts, the
 * clipboard, toasts, and the locate_first_tab broadcasts caught by the receiver that setUp
 * registers. setUp resets the shared static state first, so every assertion sees only what the
 * page under test did.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.ui.fragment.MyNotesFragment;
import com.fenvolin.jalbelor.share.ShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;

import org.junit.After;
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

/** The older success page (ui/), started by class with the saved note as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class AddNotesSuccessActivityTest {
    /**
     * Kept as a string because the tests compare it with the class name of the component in a
     * started intent.
     */
    private static final String EDITOR = "com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity";

    @Rule
    public Pages pages = new Pages();
    /**
     * Filled by the receiver registered in setUp. It is a new list for each test, so the counts in
     * the back-and-done test start at zero and rise by one per close.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        // The share log is static and outlives a test, so it is emptied before the page can add to
        // it.
        ShareService.sent().clear();
        // Reset to false so that the later assertTrue proves the page itself raised the flag when
        // it opened.
        MyNotesFragment.resumeRefresh = false;
        WDLocalBroadcastUitl.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.fenvolin.jalbelor.action.locate_first_tab"));
    }

    /** The shares are kept across tests: the next test class starts with none. */
    @After
    public void tearDown() {
        ShareService.sent().clear();
    }

    /** The note on the server, as the editor hands it on after saving: its list-item view. */
    private QualatorNotesListItem note(String status) {
        // Note 8 holds one text module and one image module with a relative address; the status
        // value is spliced in, "0" for published and "3" for under review.
        pages.server.load("{\"notes\":[{\"id\":\"8\",\"title\":\"春季新品\",\"draft\":\"0\",\"status\":\"" + status
                + "\",\"detail_content\":[{\"type\":\"1\",\"text\":\"新品到店\"},{\"type\":\"2\",\"url\":\"/img/a.png\"}]}]}");
        // Round-trips the server's JSON view through fastjson into the model class the page reads
        // from its extra, so the page gets the same shape the editor hands on.
        return JSON.parseObject(pages.server.listItem("8").toJSONString(), QualatorNotesListItem.class);
    }

    private static AddNotesSuccessActivity open(QualatorNotesListItem note) {
        // Started by class with the note under the "notes" key; Pages.start returns the page once
        // it is running.
        return Pages.start(new Intent(RuntimeEnvironment.getApplication(), AddNotesSuccessActivity.class)
                .putExtra("notes", note));
    }

    private static void click(View view) {
        view.performClick();
        // Settles after the click so posted and queued work has run before the caller asserts.
        Pages.settle();
    }

    private static void tap(AddNotesSuccessActivity page, String text) {
        click(Pages.find(page.getWindow().getDecorView(), text));
    }

    private static ShareInfo lastShare() {
        List<ShareInfo> sent = ShareService.sent();
        // Null when nothing was shared, so a test that expected a share fails on the getter call.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void aPublishedNoteIsSharedCopiedAndAnotherWritten() {
        QualatorNotesListItem note = note("0");
        AddNotesSuccessActivity page = open(note);
        String url = pages.server.base() + "/note/8";
        // A published note shows normal_status and hides check_status. The share panel lists all
        // seven channels in this order.
        assertTrue(MyNotesFragment.resumeRefresh);
        assertEquals(View.VISIBLE, page.findViewById(R.id.normal_status).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.check_status).getVisibility());
        assertEquals(List.of("朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "朋友圈长图", "微信长图"),
                Pages.texts(page.findViewById(R.id.share_panel)));

        tap(page, "微信好友");
        // The friend share takes the note's title, the first text module as its description, the
        // image address resolved against the server base, and the note's page, base + "/note/8",
        // as its link.
        ShareInfo wechat = lastShare();
        assertEquals("wechat", wechat.getChannel());
        assertEquals("春季新品", wechat.getTitle());
        assertEquals("新品到店", wechat.getDesc());
        assertEquals(pages.server.base() + "/img/a.png", wechat.getImageUrl());
        assertEquals(url, wechat.getJumpUrl());
        tap(page, "朋友圈");
        assertEquals("moment", lastShare().getChannel());
        // The moment share sends an empty description and the weibo share an empty title, unlike
        // the friend share above.
        assertEquals("", lastShare().getDesc());
        tap(page, "新浪微博");
        assertEquals("weibo", lastShare().getChannel());
        assertEquals("", lastShare().getTitle());

        // Preview opens a page that is given the note's address and its own title as extras.
        click(page.findViewById(R.id.diary_preview));
        Intent preview = Pages.started(page);
        assertEquals(url, preview.getStringExtra("url"));
        assertEquals("笔记预览", preview.getStringExtra("title"));

        // Copying puts the note address on the clipboard with the copy tracking query appended,
        // then toasts.
        click(page.findViewById(R.id.diary_copy));
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(url + "?wfr=copy&ifr=diary", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        click(page.findViewById(R.id.diary_add_again));
        // "Write another" starts the editor and closes this page.
        assertEquals(EDITOR, Pages.started(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void longPicturesNeedWechatAndComeFromTheServer() {
        AddNotesSuccessActivity page = open(note("0"));
        // With no package named com.tencent.mm installed, a long-picture share only toasts and
        // records nothing.
        tap(page, "微信长图");
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareService.sent().isEmpty());

        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        // Installing a fake package under that name lets the share go ahead. The picture is
        // fetched from the server, here /img/long_8.png, so the test polls with Pages.until
        // instead of asserting at once.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechatApp);
        tap(page, "微信长图");
        Pages.until(() -> ShareService.sent().size() == 1);
        assertEquals("wechat_image", lastShare().getChannel());
        assertEquals(pages.server.base() + "/img/long_8.png", lastShare().getImageUrl());
        tap(page, "朋友圈长图");
        Pages.until(() -> ShareService.sent().size() == 2);
        assertEquals("moment_image", lastShare().getChannel());
    }

    @Test
    public void aNoteUnderReviewShowsPreviewAndWriteAnother() {
        // Status "3" swaps the panels, and the preview uses the note's own url field rather than
        // the server path.
        QualatorNotesListItem note = note("3");
        AddNotesSuccessActivity page = open(note);
        assertTrue(MyNotesFragment.resumeRefresh);
        assertEquals(View.GONE, page.findViewById(R.id.normal_status).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.check_status).getVisibility());

        click(page.findViewById(R.id.notes_preview));
        assertEquals(note.getUrl(), Pages.started(page).getStringExtra("url"));
        click(page.findViewById(R.id.notes_add));
        assertEquals(EDITOR, Pages.started(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void doneBackAndTheBackKeyBroadcastAndClose() {
        QualatorNotesListItem note = note("0");
        AddNotesSuccessActivity page = open(note);
        tap(page, "完成");
        assertTrue(page.isFinishing());
        // Each of the three exits (the 完成 button, the back arrow, the back key) broadcasts once
        // before finishing, so the count goes 1, 2, 3.
        assertEquals(1, broadcasts.size());

        page = open(note);
        // The back-arrow lookup is borrowed from the sibling link-page test.
        click(AddMyNoteLinkActivityTest.backArrow(page));
        assertTrue(page.isFinishing());
        assertEquals(2, broadcasts.size());

        page = open(note);
        // onKeyDown is called directly instead of dispatching the event; settle lets the finish
        // and the broadcast run.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Pages.settle();
        assertTrue(page.isFinishing());
        assertEquals(3, broadcasts.size());
    }

    @Test
    public void aNoteWithoutItsShareLinksIsSharedWithItsOwnAddress() {
        QualatorNotesListItem note = note("0");
        // With the share link cleared, the page falls back to the note's own address on the
        // server.
        note.setProxy_link_shareurl(null);
        AddNotesSuccessActivity page = open(note);
        tap(page, "微信好友");
        assertEquals("wechat", lastShare().getChannel());
        assertEquals(pages.server.base() + "/note/8", lastShare().getJumpUrl());
    }
}
