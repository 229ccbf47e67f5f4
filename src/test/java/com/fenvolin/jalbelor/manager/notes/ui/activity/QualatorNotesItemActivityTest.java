/*
 * Robolectric tests for the older note editor, started by class name with optional
 * "qualatorNotesId" and "goods" extras. Before each test, seed gives the fake server a published
 * note 1, a draft note 2, one goods item and one coupon; clearConfig removes any module limit
 * afterwards. The tests find everything by its visible text through helpers. add taps the footer's
 * 添加内容 and picks an entry from the dialog it opens. row and shown read the module list on screen,
 * and values, types and images read what the server stored. Each outcome is checked on screen, on
 * the server's copy of the note, and in the result intent or the page the editor starts.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.album.ALAddImagePage;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.publishsuccess.PublishNotesSuccessActivity;
import com.fenvolin.jalbelor.network.server.NotesServer;
import com.fenvolin.jalbelor.ui.dialog.LoadingDialog;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.widget.dialog.EditTextAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older editor, started by class as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class QualatorNotesItemActivityTest {
    @Rule
    public Pages pages = new Pages();

    @Before
    public void seed() {
        // Note 1 is published with a text module and an image; note 2 is a draft with a single
        // text module. The goods item has both a price and priceKill, and its list row shows
        // priceKill.
        pages.server.load("{notes:["
                + "{id:'1',title:'春装上新',draft:'0',detail_content:[{type:'1',kind:'0',text:'新品到店'},{type:'2',url:'/img/p1.png'}]},"
                + "{id:'2',title:'周末草稿',draft:'1',detail_content:[{type:'1',kind:'0',text:'草稿正文'}]}],"
                + "goods:[{itemID:'101',itemName:'手工蜂蜜 500g',price:'68.00',priceKill:'49.90'}],"
                + "coupons:[{id:'201',reduce:'10',full:'99',status:''}]}");
    }

    @After
    public void clearConfig() {
        // Clearing the limit keeps a limit set by one test from leaking into the others.
        AppConfigAgent.setConfigParams(null, "func_limit", "dairy_module_num");
    }

    @Test
    public void editADraftAndPublishIt() {
        QualatorNotesItemActivity page = open("2", null);
        // The new text module lands after the draft's existing text, so it is row 1.
        add(page, "文字");
        ((EditText) row(page, 1).findViewById(R.id.notes_text_edit)).setText("到店有礼");
        add(page, "商品");
        // The goods picker is started as a separate page. Its result is handed back through
        // receiveResult as if it had returned, and the editor then adds the goods row.
        Intent pick = Pages.started(page);
        Activity goods = Pages.start(pick);
        click(goods.getWindow().getDecorView(), "手工蜂蜜 500g  ¥49.90");
        shadowOf(page).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        Pages.settle();
        add(page, "分割线");

        click(page, "发布");
        Intent success = Pages.await(page);
        JSONObject note = pages.server.note("2");
        assertEquals("0", note.getString("draft"));
        // The stored order is text, text, goods, divider. The goods and divider modules have no
        // "text" key, so values reports null for them.
        assertEquals(Arrays.asList("1", "1", "3", "5"), types(note));
        assertEquals(Arrays.asList("草稿正文", "到店有礼", null, null), values(note, null, "text"));
        assertEquals("手工蜂蜜 500g", note.getJSONArray("detail_content").getJSONObject(2).getJSONObject("goods").getString("itemName"));
        assertEquals(PublishNotesSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("2", ((QualatorNotesListItem) success.getSerializableExtra("notes")).getId());
        // Publishing clears the draft flag, opens the newer success page carrying the saved note,
        // and finishes the editor.
        assertTrue(page.isFinishing());
    }

    @Test
    public void modulesAreAddedAfterARowMovedAndDeletedInPlace() {
        QualatorNotesItemActivity page = open("2", null);
        add(page, "分割线");                                     // text, divider
        // A row's insert button opens the same type menu, but the module goes in just after that
        // row: the coupon ends up between the text and the divider.
        click(row(page, 0).findViewById(R.id.notes_text_insert));
        menu("优惠券");
        Activity web = Pages.start(Pages.started(page));
        click(web.getWindow().getDecorView(), "满99减10");
        Intent message = Pages.started(web);
        assertEquals(page.getComponentName(), message.getComponent());    // to the page that opened it
        // The coupon page answers with an intent addressed to the editor's own component, and it
        // is delivered as a new intent.
        new Instrumentation().callActivityOnNewIntent(page, message);
        Pages.settle();
        assertEquals(Arrays.asList("1", "7", "5"), shown(page));
        // The first row has no up arrow.
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.notes_text_up).getVisibility());

        // Moving row 2 up swaps it with row 1.
        click(row(page, 2).findViewById(R.id.notes_text_up));
        assertEquals(Arrays.asList("1", "5", "7"), shown(page));
        // Deleting a divider asks nothing, so no alert exists; deleting text asks for confirmation
        // first.
        click(row(page, 1).findViewById(R.id.notes_text_delete)); // a divider goes without asking
        assertNull(alert());
        click(row(page, 0).findViewById(R.id.notes_text_delete));
        assertEquals("确定删除这段文字吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("7"), shown(page));

        // Text that is not a link makes the lookup fail. The page shows a toast and takes its
        // loading dialog down.
        pasteVideo(page, "春茶采摘");                             // no link: the call fails
        Pages.until(() -> "无法识别的视频链接".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(isLoading());
        pasteVideo(page, "https://www.meipai.com/media/1001");
        // A link adds a video row, taking the count from one to two.
        Pages.until(() -> shown(page).size() == 2);
        assertFalse(isLoading());
    }

    @Test
    public void aDraftIsSavedAndStaysOpenPublishingItOpensTheSuccessPage() {
        QualatorNotesItemActivity page = open(null, null);
        write(page, "待发布", "周末上新");
        click(page, "保存");
        // A new note saved as a draft is added to the server, taking it from 2 to 3 notes; the new
        // draft is the first in notes().
        Pages.until(() -> pages.server.notes().size() == 3);
        JSONObject draft = pages.server.notes().get(0);
        assertEquals("1", draft.getString("draft"));
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // After the first save the page stays open and offers 删除草稿 as well.
        assertTrue(screen(page).containsAll(Arrays.asList("保存", "发布", "删除草稿")));
        // The toast is cleared so the wait below sees the second save's toast rather than the
        // first.
        ShadowToast.reset();
        click(page, "保存");                                     // the same note again, not a new one
        Pages.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The second save updates the same note, so the count stays at 3.
        assertEquals(3, pages.server.notes().size());

        click(page, "发布");                                     // saved this session: the success page
        Intent success = Pages.await(page);
        assertEquals(PublishNotesSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Publishing a note saved in this session flips the draft flag on that same id and opens
        // the success page without creating another note.
        assertEquals("0", pages.server.note(draft.getString("id")).getString("draft"));
        assertEquals(3, pages.server.notes().size());
    }

    @Test
    public void aNewNoteIsBlankOrHoldsTheGivenGoodsASavedOneLoads() {
        List<String> blank = screen(open(null, null));
        assertTrue(blank.containsAll(Arrays.asList("写笔记", "保存", "发布", "添加内容")));
        // A blank new note offers neither delete action.
        assertFalse(blank.contains("删除草稿") || blank.contains("删除笔记"));
        QualatorNotesItemActivity withGoods = open(null, "{\"itemID\":\"101\",\"itemName\":\"手工蜂蜜 500g\",\"price\":\"68.00\"}");
        // A goods JSON given at start becomes a single goods row showing its price; no priceKill
        // is given here.
        assertEquals(List.of("3"), shown(withGoods));
        assertTrue(screen(withGoods).containsAll(Arrays.asList("手工蜂蜜 500g", "¥68.00")));

        QualatorNotesItemActivity published = open("1", null);
        List<String> saved = screen(published);
        // A published note opens with another title, 完成 in place of 保存, and its stored text and
        // image rows.
        assertTrue(saved.containsAll(Arrays.asList("编辑笔记", "完成", "春装上新", "新品到店", "删除笔记")));
        assertFalse(saved.contains("保存"));
        assertEquals(Arrays.asList("1", "2"), shown(published));
    }

    @Test
    public void anEditedPublishedNoteOrADeletedOneIsReturnedToTheOpener() {
        QualatorNotesItemActivity page = open("1", null);
        title(page, "春装上新 第二批");
        click(page, "完成");
        Pages.until(page::isFinishing);
        // Finishing an edit returns to the opener without starting a success page; the result
        // intent carries "editSuccess" and the note.
        assertNull(Pages.started(page));
        assertEquals("editSuccess", shadowOf(page).getResultIntent().getStringExtra("return_type"));
        assertEquals("1", ((QualatorNotesListItem) shadowOf(page).getResultIntent().getSerializableExtra("notes")).getId());
        assertEquals("春装上新 第二批", pages.server.note("1").getString("title"));

        page = open("1", null);
        click(page, "删除笔记");
        assertEquals("确定删除这篇笔记吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.until(page::isFinishing);
        assertNull(pages.server.note("1"));
        // Deleting asks first, removes the note from the server and finishes with RESULT_OK and
        // "deleteSuccess".
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("deleteSuccess", shadowOf(page).getResultIntent().getStringExtra("return_type"));

        page = open("2", null);
        // With the server stopped, the draft delete fails: the page shows a network toast, hides
        // the loading dialog and stays open.
        pages.server.stop();                                      // the delete fails
        click(page, "删除草稿");
        assertEquals("确定删除这篇草稿吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.until(() -> ShadowToast.getTextOfLatestToast().toString().startsWith("网络连接失败"));
        assertFalse(isLoading());
        assertFalse(page.isFinishing());
        // Puts a running server back into the rule before the test ends.
        pages.server = NotesServer.start();
    }

    @Test
    public void noModuleIsAddedPastTheConfiguredLimit() {
        // A limit of 3 against note 1's two modules leaves one slot.
        AppConfigAgent.setConfigParams("3", "func_limit", "dairy_module_num");
        QualatorNotesItemActivity page = open("1", null);
        add(page, "图片");                                       // one slot left: one image at most
        Intent picker = Pages.started(page);
        assertEquals(ALAddImagePage.class.getName(), picker.getComponent().getClassName());
        // The album picker is told it may return at most one picture. No result is fed back, so no
        // image is added.
        assertEquals(1, picker.getIntExtra("max", 0));
        // The divider fills the third slot. Text is then refused with a toast, goods starts no
        // picker, and the modules stay text, image, divider.
        add(page, "分割线");
        add(page, "文字");
        assertEquals("内容已达数量上限，不能再添加", ShadowToast.getTextOfLatestToast());
        add(page, "商品");
        assertNull(Pages.started(page));
        assertEquals(Arrays.asList("1", "2", "5"), shown(page));
    }

    @Test
    public void aFailedUploadIsRetriedOrIgnoredAndUploadedOnTheNextSave() throws Exception {
        QualatorNotesItemActivity page = open("2", null);
        // Deleting the first picked file makes its upload fail while the second one succeeds.
        File bag = pickImages(page, "bag.png", "shoes.png");
        assertTrue(bag.delete());
        click(page, "保存");
        Pages.until(() -> alert() != null && alert().isShowing());
        assertEquals("有1张图片上传失败", prompt());
        Pages.writeImage(bag);
        // Rewriting the file before retrying lets the retry succeed. Only the failed picture is
        // sent again, so shoes got upload 1 and bag got upload 2, kept in module order.
        answer(AlertDialog.BUTTON_POSITIVE);                     // retry: only the failed one goes again
        Pages.until(() -> "草稿已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(upload(2), upload(1)), images(pages.server.note("2")));

        page = open("2", null);
        bag = pickImages(page, "bag.png", "shoes.png");
        assertTrue(bag.delete());
        click(page, "保存");
        Pages.until(() -> alert() != null && alert().isShowing());
        // Ignoring stores the default cover address in the failed picture's place. The rest of the
        // note is saved with the re-picked shoes as upload 3.
        answer(AlertDialog.BUTTON_NEGATIVE);                     // ignore: a placeholder stands in
        Pages.until(() -> "草稿已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(upload(2), upload(1), "https://img.notes-cdn.example/default-notes-cover.jpg?w=1080&h=720",
                upload(3)), images(pages.server.note("2")));
        Pages.writeImage(bag);                                          // the next save uploads it
        ShadowToast.reset();
        click(page, "保存");
        Pages.until(() -> "草稿已保存".equals(ShadowToast.getTextOfLatestToast()));
        // On the next save only the placeholder's picture is uploaded, as upload 4; the addresses
        // already stored stay as they are.
        assertEquals(Arrays.asList(upload(2), upload(1), upload(4), upload(3)), images(pages.server.note("2")));
    }

    @Test
    public void thePictureInTwoModulesIsUploadedOnce() throws Exception {
        QualatorNotesItemActivity page = open("2", null);
        pickImages(page, "cup.png");
        pickImages(page, "cup.png");
        click(page, "保存");
        Pages.until(() -> "草稿已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The same file in two modules is uploaded once, and both modules get upload 1.
        assertEquals(Arrays.asList(upload(1), upload(1)), images(pages.server.note("2")));
    }

    @Test
    public void ignoringSendsNothingWhenNoUploadSucceeded() throws Exception {
        // A new note whose only picture fails: ignoring leaves nothing uploaded, so nothing is
        // sent. The page shows a toast and the server still holds its two seeded notes.
        QualatorNotesItemActivity page = open(null, null);
        title(page, "图片笔记");
        assertTrue(pickImages(page, "bag.png").delete());
        click(page, "发布");
        Pages.until(() -> alert() != null && alert().isShowing());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pages.server.notes().size());
    }

    @Test
    public void backAsksBeforeChangesAreLost() {
        QualatorNotesItemActivity page = open(null, null);
        // An empty new note and an unchanged published note close without any alert.
        back(page);
        assertTrue(page.isFinishing());
        page = open("1", null);
        back(page);
        assertTrue(page.isFinishing());
        assertNull(alert());

        page = open(null, null);
        write(page, "随手记", null);
        back(page);
        assertEquals("笔记还没有保存，要保存为草稿吗？", prompt());
        // Declining to save a new note with content discards it, and nothing reaches the server.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(page.isFinishing());
        assertEquals(2, pages.server.notes().size());

        // For a draft, agreeing saves the added text and then finishes with "editSuccess".
        page = open("2", null);                                  // a draft: saved, then closed with the result
        write(page, null, "买一送一");
        back(page);
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.until(page::isFinishing);
        assertEquals(Arrays.asList("1", "1"), types(pages.server.note("2")));
        assertEquals("editSuccess", shadowOf(page).getResultIntent().getStringExtra("return_type"));

        // A published note with edits asks whether to discard them. The negative button keeps the
        // page open; the positive one closes it and leaves the server's title untouched.
        page = open("1", null);                                  // a published note: discard or stay
        title(page, "改了标题");
        back(page);
        assertEquals("放弃对笔记的修改吗？", prompt());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(page.isFinishing());
        back(page);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        assertEquals("春装上新", pages.server.note("1").getString("title"));

        // Back after a save with no later change asks nothing and returns the result.
        page = open(null, null);                                 // saved and unchanged since: the result
        write(page, "草稿标题", "正文");
        click(page, "保存");
        Pages.until(() -> pages.server.notes().size() == 3);
        back(page);
        assertTrue(page.isFinishing());
        assertEquals("editSuccess", shadowOf(page).getResultIntent().getStringExtra("return_type"));
    }

    @Test
    public void aTextChangedAfterADraftSaveIsAskedAboutOnBack() {
        QualatorNotesItemActivity page = open(null, null);
        write(page, "冬季菜单", "热红酒");
        click(page, "保存");
        Pages.until(() -> pages.server.notes().size() == 3);
        ((EditText) row(page, 0).findViewById(R.id.notes_text_edit)).setText("热红酒和姜饼");
        back(page);
        assertEquals("笔记还没有保存，要保存为草稿吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.until(page::isFinishing);
        assertEquals(Arrays.asList("热红酒和姜饼"), values(pages.server.notes().get(0), "1", "text"));
    }

    // ---- helpers

    /** Starts the editor by class, as the host does, with the note id and the goods JSON (each may be null). */
    private static QualatorNotesItemActivity open(String id, String goods) {
        // Started by class name, as the host starts it. Each extra is set only when given, so a
        // missing extra is tested as absent rather than null.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), QualatorNotesItemActivity.class.getName());
        if (id != null) {
            intent.putExtra("qualatorNotesId", id);
        }
        if (goods != null) {
            intent.putExtra("goods", goods);
        }
        // Clears the recorded alerts so that alert() stays null unless this page shows one.
        ShadowAlertDialog.reset();
        return Pages.start(intent);
    }

    private static ViewGroup modules(Activity page) {
        return page.findViewById(R.id.notes_item_content_layout);
    }

    private static View row(Activity page, int index) {
        return modules(page).getChildAt(index);
    }

    /** The types of the modules on screen, told by their views. */
    private static List<String> shown(Activity page) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < modules(page).getChildCount(); i++) {
            View row = row(page, i);
            // A row's type is told by which child view it contains, checked in this order;
            // anything with none of them counts as a divider, "5".
            types.add(row.findViewById(R.id.notes_text_edit) != null ? "1" : row.findViewById(R.id.notes_image_view) != null ? "2"
                    : row.findViewById(R.id.goods_title) != null ? "3" : row.findViewById(R.id.notes_video_view) != null ? "4"
                    : row.findViewById(R.id.coupon_value) != null ? "7" : "5");
        }
        return types;
    }

    private static List<String> types(JSONObject note) {
        return values(note, null, "type");
    }

    private static List<String> images(JSONObject note) {
        return values(note, "2", "url");
    }

    /** The key's value of each module (of the type, if given) of the note on the server. */
    private static List<String> values(JSONObject note, String type, String key) {
        List<String> values = new ArrayList<>();
        // Walks detail_content in stored order. A module without the key adds null, which is how
        // goods and divider rows show up in the text list.
        for (Object module : note.getJSONArray("detail_content")) {
            if (type == null || type.equals(((JSONObject) module).getString("type"))) {
                values.add(((JSONObject) module).getString(key));
            }
        }
        return values;
    }

    /** The address of the server's nth uploaded image. */
    private String upload(int n) {
        // Relies on the server numbering uploads from 1 in the order they arrive.
        return pages.server.base() + "/img/" + n + ".png";
    }

    private static List<String> screen(Activity page) {
        return Pages.texts(page.getWindow().getDecorView());
    }

    private static void click(View root, String text) {
        View view = Pages.find(root, text);
        // A missing or hidden target fails with every text on screen, so the failure shows what
        // was there instead.
        if (view == null || !view.isShown()) {
            throw new AssertionError("no " + text + " in " + Pages.texts(root));
        }
        click(view);
    }

    private static void click(Activity page, String text) {
        click(page.getWindow().getDecorView(), text);
    }

    private static void click(View view) {
        // The matched view is often a label, so this climbs to the nearest ancestor with a click
        // listener. The assertTrue fails if nothing handled the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        Pages.settle();
    }

    /** Opens the add panel from the footer and taps the type. */
    private static void add(Activity page, String type) {
        click(page, "添加内容");
        menu(type);
    }

    private static void menu(String entry) {
        // The entry is looked up in the newest dialog, which is the type menu opened just before.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    private static void back(Activity page) {
        // Down and up are both dispatched, so the page sees a whole key press whichever of the two
        // it reacts to.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Pages.settle();
    }

    private static void title(Activity page, String title) {
        ((EditText) page.findViewById(R.id.notes_title_edit)).setText(title);
    }

    /** Types the title and a text module added from the footer (each if given). */
    private static void write(Activity page, String title, String text) {
        if (title != null) {
            title(page, title);
        }
        if (text != null) {
            add(page, "文字");
            ((EditText) row(page, modules(page).getChildCount() - 1).findViewById(R.id.notes_text_edit)).setText(text);
        }
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String prompt() {
        return shadowOf(alert()).getMessage().toString();
    }

    private static void answer(int which) {
        click(alert().getButton(which));
    }

    private static boolean isLoading() {
        // Only a LoadingDialog that is still showing counts, so a dismissed one reads as false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LoadingDialog && dialog.isShowing();
    }

    /** Adds the video type and pastes the address into its dialog. */
    private static void pasteVideo(Activity page, String address) {
        add(page, "视频");
        ((EditTextAlertDialog) alert()).getEditText().setText(address);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** Picks new pictures of the device in the album page; returns the first one's file. */
    private static File pickImages(Activity page, String... names) throws Exception {
        for (String name : names) {
            // Each picture is written into the public Pictures folder so that the album page can
            // list it by its name.
            Pages.writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name));
        }
        add(page, "图片");
        Intent pick = Pages.started(page);
        ALAddImagePage picker = Pages.start(pick);
        for (String name : names) {
            click(picker, name);
        }
        click(picker, "完成");
        // The album page's result is handed to the editor as if it had returned. The first file is
        // returned so the caller can delete it to make its upload fail.
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Pages.settle();
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), names[0]);
    }
}
