/*
 * Drives the note editor page under Robolectric. It adds each kind of content module that comes
 * from another page: goods picker, coupon and group-buy web pages, and the video centre. For each
 * it checks the rows shown, what the test server saved and which activity a tapped module starts.
 * Picker results go back to the editor through receiveResult, while a web page's answer is
 * delivered by hand through callActivityOnNewIntent. saveAndReload names and saves the note so
 * that saved() can find it on the server by that title, then reopens it by id. Row helpers skip
 * child 0, the title header, and rows stops at the add-content footer.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The modules that come from other parts of the app, added as the user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class EditNoteModulesTest {
    /**
     * A new Pages rule for each test; tests read saved notes, single notes and the image base URL
     * back from its server.
     */
    @Rule
    public Pages pages = new Pages();

    @Before
    public void seed() throws IOException {
        // getResourceAsStream returns null when the resource is missing, so a missing seed fails
        // here with a NullPointerException rather than later. The bytes are decoded as UTF-8
        // because the seeded titles are Chinese.
        try (InputStream in = getClass().getResourceAsStream("/seed.json")) {
            pages.server.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void goodsFromThePickerIsSavedAndReloaded() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        add(editor, "商品");
        // Cancelled round trip: the back press leaves the picker's result code and intent, which
        // receiveResult hands to the editor, and no module row may appear.
        ShadowActivity.IntentForResult cancelled = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = Pages.start(cancelled.intent);
        picker.onBackPressed();
        shadowOf(editor).receiveResult(cancelled.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0, rows(editor).size());

        add(editor, "商品");
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the goods picker for result with request code 1359 and source "2".
        // receiveResult is given the same intent so Robolectric can match it to that request.
        assertEquals(1359, pick.requestCode);
        assertEquals("2", pick.intent.getStringExtra("source"));
        picker = Pages.start(pick.intent);
        // The item text joins name and price with two spaces; click climbs from the text view to a
        // clickable parent.
        click(picker.getWindow().getDecorView(), "手工蜂蜜 500g  ¥49.90");
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Pages.settle();

        // One goods module yields three texts, the name and two prices. The second price is not in
        // the picked item's text, so it comes from the data the picker returned. The same list
        // must come back after the save and reload round trip.
        List<String> goods = List.of("手工蜂蜜 500g", "¥49.90", "¥68.00");
        assertEquals(goods, rows(editor));
        assertEquals(goods, rows(saveAndReload(editor)));
    }

    @Test
    public void couponChosenOnItsWebPageIsSavedAndReloaded() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        // The coupon web page sends the chosen row as a message intent. The expired coupon becomes
        // a module showing amount, threshold and expiry state.
        choose(editor, "优惠券", "满199减30（已过期）");
        List<String> coupon = List.of("¥30", "满¥199可用", "已过期");
        assertEquals(coupon, rows(editor));
        assertEquals(coupon, rows(saveAndReload(editor)));
    }

    @Test
    public void groupBuyChosenOnItsWebPageIsSavedAndReloaded() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        // With a null row, choose only opens the web page. Backing out of it must start nothing,
        // because no message is sent.
        Activity web = choose(editor, "拼团", null);
        web.onBackPressed();
        assertNull(Pages.started(web));

        choose(editor, "拼团", "新鲜草莓 2斤  ¥39.90  3人团");
        // One group-buy module yields four texts: name, two prices and the group size.
        List<String> groupon = List.of("新鲜草莓 2斤", "¥39.90", "¥59.90", "3人团");
        assertEquals(groupon, rows(editor));
        assertEquals(groupon, rows(saveAndReload(editor)));
    }

    @Test
    public void linkedVideoIsSavedReloadedAndPlays() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        // Backing out of the video centre adds no module.
        pickVideo(editor, null);
        assertEquals(0, rows(editor).size());
        pickVideo(editor, "视频链接：蜂蜜摇蜜");
        Activity reloaded = saveAndReload(editor);

        // The saved linked video is a type "4" module whose faceurl is the full URL on the test
        // server.
        JSONObject module = saved().getJSONArray("detail_content").getJSONObject(0);
        assertEquals("4", module.getString("type"));
        assertEquals(pages.server.base() + "/img/honey.png", module.getString("faceurl"));
        // The play view of the reloaded row must start the video player with the link's URL, which
        // shows the URL survived the save.
        row(reloaded, 0).findViewById(R.id.notes_video_view).performClick();
        Intent play = Pages.started(reloaded);
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.videoplay.VideoPlayActivity", play.getComponent().getClassName());
        assertEquals("https://video.example/link/honey.mp4", play.getStringExtra("video_url"));
    }

    @Test
    public void videoOfAnotherSiteOpensAsAWebPage() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        // A video from another site is still added as a module, but a tap opens it as a web page
        // with isExternSafe set, not in the player.
        pickVideo(editor, "美拍：春茶采摘");
        row(editor, 0).findViewById(R.id.notes_video_view).performClick();
        Intent web = Pages.started(editor);
        assertEquals("https://www.meipai.com/media/1001", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("isExternSafe", false));
    }

    @Test
    public void ownVideoKeepsItsCoverIsSavedReloadedAndPlays() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        pickVideo(editor, "我的视频：开箱（已通过）");
        Activity reloaded = saveAndReload(editor);

        // the module shows cover_url first, so it must hold the video's cover, not its first frame
        JSONObject module = saved().getJSONArray("detail_content").getJSONObject(0);
        // Own videos are saved as type "11".
        assertEquals("11", module.getString("type"));
        assertEquals(pages.server.base() + "/img/cover_v1.png", module.getString("cover_url"));
        // A passed own video row shows no text at all, so rows yields nothing even though row 0
        // exists.
        assertEquals(0, rows(reloaded).size());
        // The cover opens the full-screen player keyed by the video's vid, not by a URL.
        row(reloaded, 0).findViewById(R.id.video_image_view).performClick();
        Intent play = Pages.started(reloaded);
        assertEquals("com.fenvolin.jalbelor.video.VideoSimpleFullPlayPage", play.getComponent().getClassName());
        assertEquals("v1", play.getStringExtra("video_vid"));
    }

    @Test
    public void ownVideoUnderReviewOrRejectedShowsWhyAndTheRules() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        // Two own videos, one under review and one rejected, become rows 0 and 1 in the order they
        // were added.
        pickVideo(editor, "我的视频：上新（审核中）");
        pickVideo(editor, "我的视频：促销（未通过）");

        View reviewed = row(editor, 0);
        assertEquals(List.of("审核中", "预计24小时内审核完成\n审核通过后此视频才能展示给买家"), Pages.texts(reviewed));
        // While the video is under review, its image must start nothing.
        reviewed.findViewById(R.id.video_image_view).performClick();
        assertNull(Pages.started(editor));
        View rejected = row(editor, 1);
        assertEquals(List.of("审核未通过", "含违规内容，请更换视频\n规则详见 《示例平台视频管理规范》"), Pages.texts(rejected));
        // The rejected row's subtitle opens the rules page as a web page.
        rejected.findViewById(R.id.video_status_sub_title).performClick();
        assertEquals("https://pages.example/gaia/18243/77b87d3c.html", Pages.started(editor).getStringExtra("url"));
    }

    @Test
    public void aPassedVideoMovedDownLeavesNoPlayerOnTheOneUnderReview() {
        Activity editor = Pages.open("MNEditPage", new Bundle());
        pickVideo(editor, "我的视频：开箱（已通过）");
        pickVideo(editor, "我的视频：上新（审核中）");
        // Moving row 1 up puts the under-review video at row 0, where the passed video was. That
        // row must show the review texts and must not start a player when tapped.
        up(editor, 1);
        assertEquals(List.of("审核中", "预计24小时内审核完成\n审核通过后此视频才能展示给买家"), Pages.texts(row(editor, 0)));
        row(editor, 0).findViewById(R.id.video_image_view).performClick();
        assertNull(Pages.started(editor));
    }

    @Test
    public void aModuleMovedUpShowsNoPictureOfTheOneBefore() {
        // Two reprint modules (type 9) and two note modules (type 6). In each pair, the first has
        // a picture and the second has none.
        pages.server.load("{notes:[{id:'31',title:'图',draft:'1',detail_content:["
                + "{type:'9',title:'有图',source:'甲',image:'/img/tea.png',logo:'/img/logo.png',url:'https://news.example/a'},"
                + "{type:'9',title:'无图',source:'乙',url:'https://news.example/b'},"
                + "{type:'6',diary:{id:'1',title:'有图笔记',image:'/img/a.png'}},{type:'6',diary:{id:'2',title:'无图笔记'}}]}]}");
        Activity editor = Pages.open("MNEditPage", id("31"));
        // Waits for the pictures of rows 0 and 2 to load, so the later null checks show the
        // pictures were cleared, not just never loaded.
        Pages.until(() -> image(editor, 0, R.id.reprint_img_view) != null && image(editor, 0, R.id.img_view) != null
                && image(editor, 2, R.id.notes_img_view) != null);
        // Moving rows 1 and 3 up puts the modules without pictures at rows 0 and 2, the positions
        // that were just showing pictures.
        up(editor, 1);
        up(editor, 3);
        assertTrue(Pages.texts(row(editor, 0)).contains("无图"));
        assertNull(image(editor, 0, R.id.reprint_img_view));
        assertNull(image(editor, 0, R.id.img_view));
        assertTrue(Pages.texts(row(editor, 2)).contains("无图笔记"));
        assertNull(image(editor, 2, R.id.notes_img_view));
    }

    @Test
    public void reprintedArticleOpensWhenBrowsingAll() {
        pages.server.load("{notes:[{id:'30',title:'转载',draft:'1',detail_content:[{type:'9',title:'春茶上市',"
                + "source:'茶叶周刊',image:'/img/tea.png',url:'https://news.example/tea'}]}]}");
        Activity editor = Pages.open("MNEditPage", id("30"));
        // A reprint row shows title, source label, source and read-all text; its browse_all button
        // opens the article URL.
        assertEquals(List.of("春茶上市", "来源：", "茶叶周刊", "阅读全文"), rows(editor));
        row(editor, 0).findViewById(R.id.browse_all).performClick();
        assertEquals("https://news.example/tea", Pages.started(editor).getStringExtra("url"));
    }

    /** Taps the module's "up" button. */
    private static void up(Activity editor, int index) {
        // The caller reads the rows right after the tap, so Pages.settle follows it.
        row(editor, index).findViewById(R.id.notes_text_up).performClick();
        Pages.settle();
    }

    private static Drawable image(Activity editor, int index, int id) {
        // A null drawable means the view shows no picture. An id that is not an ImageView throws
        // ClassCastException.
        return ((ImageView) row(editor, index).findViewById(id)).getDrawable();
    }

    /** Opens the add sheet from the footer and taps the type. */
    private static void add(Activity editor, String type) {
        click(editor.getWindow().getDecorView(), "添加内容");
        // The add sheet is taken as the latest dialog, so this must run right after the footer tap
        // that opened it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    /** Adds the coupon or group-buy type; the web page sends the row (null: none) to the editor as a message. */
    private static Activity choose(Activity editor, String type, String row) {
        add(editor, type);
        // The web page is started from the intent the editor just fired.
        Activity web = Pages.start(Pages.started(editor));
        if (row != null) {
            click(web.getWindow().getDecorView(), row);
            // The web page answers by starting the editor's component again with CLEAR_TOP and
            // SINGLE_TOP. On a device, those flags route the intent to the existing editor's
            // onNewIntent. The test checks the flags, then delivers the intent there itself.
            Intent message = Pages.started(web);
            assertEquals(editor.getComponentName(), message.getComponent());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, message.getFlags());
            new Instrumentation().callActivityOnNewIntent(editor, message);
            Pages.settle();
        }
        return web;
    }

    /** Adds the video type and taps the video in the video centre (null: goes back). */
    private static void pickVideo(Activity editor, String title) {
        add(editor, "视频");
        // The video centre is started from the editor's intent; a null title backs out instead of
        // picking.
        Activity centre = Pages.start(Pages.started(editor));
        if (title == null) {
            centre.onBackPressed();
        } else {
            click(centre.getWindow().getDecorView(), title);
        }
        Pages.settle();
    }

    /** Names the note, saves it as a draft and opens it again as the list does. */
    private Activity saveAndReload(Activity editor) {
        ((EditText) editor.findViewById(R.id.notes_title_edit)).setText("模块");
        // The title set just above is what saved() matches, so every note a test saves carries
        // this title.
        click(editor.getWindow().getDecorView(), "保存");
        Pages.settle();
        // Reopens the note with the id the server assigned, as a list row opens the editor.
        return Pages.open("MNEditPage", id(saved().getString("id")));
    }

    private JSONObject saved() {
        // Returns the first server note with the fixed title, and fails the test if the save never
        // reached the server.
        for (JSONObject note : pages.server.notes()) {
            if ("模块".equals(note.getString("title"))) {
                return note;
            }
        }
        throw new AssertionError("not saved");
    }

    private static Bundle id(String id) {
        Bundle bundle = new Bundle();
        // The editor loads an existing note from this extra; tests that start a new note pass an
        // empty Bundle instead.
        bundle.putString("qualatorNotesId", id);
        return bundle;
    }

    /** The module rows (between the title header and the footers). */
    private static View row(Activity editor, int index) {
        // Module index 0 is child 1, because child 0 is the title header. getChildAt only sees
        // laid-out children, which is why the class asks for a tall h3000dp screen.
        return ((ViewGroup) editor.findViewById(R.id.eidt_recyclerView)).getChildAt(index + 1);
    }

    /** The texts of the module rows, which end at the add-content footer. */
    private static List<String> rows(Activity editor) {
        List<String> texts = new ArrayList<>();
        // Example: with one goods module, row 0 gives three texts and row 1 holds the footer, so
        // the loop ends with three entries.
        for (int i = 0; !Pages.texts(row(editor, i)).contains("添加内容"); i++) {
            texts.addAll(Pages.texts(row(editor, i)));
        }
        return texts;
    }

    private static void click(View root, String text) {
        View view = Pages.find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + Pages.texts(root));
        }
        // Pages.find may return a text view that is not itself clickable, so the loop climbs to
        // the nearest clickable ancestor. If there is none, the cast of the decor view's parent to
        // View throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Pages.settle();
    }
}
