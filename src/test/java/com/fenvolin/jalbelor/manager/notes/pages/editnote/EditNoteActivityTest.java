/*
 * Exercises the note editor that opens as MNEditPage. The tests cover writing, moving and deleting
 * text, image and divider modules, saving drafts, publishing, deleting a note, changing a flagged
 * note, the prompts shown on back, failed image uploads and a failed load. Before each test the
 * fake server holds two published notes, and note 2 is flagged with a risk tip. The tests read the
 * server's note list back to check what the editor sent. The helpers find views by their shown
 * text, tap the nearest view that has a click listener and then settle the looper. The image
 * picker runs as its own activity, and its result is handed back to the editor.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.pages.publishsuccess.PublishNotesSuccessActivity;
import com.fenvolin.jalbelor.network.server.NotesServer;
import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.qualator.lib.piston.PistonActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * row() looks only among the RecyclerView's laid-out children, and the 2000dp-tall screen keeps
 * every module row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EditNoteActivityTest {
    @Rule
    public Pages pages = new Pages();

    @Before
    public void seed() {
        // fastjson accepts this relaxed JSON with unquoted keys and single quotes. Note 1 has a
        // text module and an image module; note 2 has the same two modules plus risk 1 and a risk
        // tip. Later counts of 3 and 4 notes build on these two.
        pages.server.load("{notes:["
                + "{id:'1',title:'春装上新',draft:'0',detail_content:[{type:'1',kind:'0',text:'新品到店'},{type:'2',url:'/img/p1.png'}]},"
                + "{id:'2',title:'最低价清仓',draft:'0',risk:'1',risk_tips:'标题含有违规词语',detail_content:[{type:'1',kind:'0',text:'清仓'},{type:'2',url:'/img/p2.png'}]}]}");
    }

    @Test
    public void writeAndPublishANewNote() throws Exception {
        EditNoteActivity page = open(null);
        // 70 characters are cut to 64, and a toast names the limit.
        title(page, "标".repeat(70));
        assertEquals(64, ((EditText) page.findViewById(R.id.notes_title_edit)).length());
        assertEquals("标题最多64个字", ShadowToast.getTextOfLatestToast());
        title(page, "夏日特卖");

        click(page, "添加内容");
        // The first text module becomes row 0.
        menu("文字");
        ((EditText) row(page, 0).findViewById(R.id.notes_text_edit)).setText("全场八折");
        click(page, "添加内容");
        menu("图片");
        // The image goes after the text, as row 1.
        pickImage(page);
        // The insert button on row 0 opens the same menu, and the entry picked lands right after
        // that row.
        click(row(page, 0).findViewById(R.id.notes_text_insert));
        menu("分割线");                       // text, divider, image
        click(row(page, 2).findViewById(R.id.notes_text_up));   // text, image, divider
        click(row(page, 2).findViewById(R.id.notes_text_delete));  // no confirmation for a divider

        click(page, "发布");
        // Waits for publishing to finish and returns the intent the page started.
        Intent success = Pages.await(page);
        // The new note is first in the server's list.
        JSONObject note = pages.server.notes().get(0);
        assertEquals("夏日特卖", note.getString("title"));
        assertEquals("0", note.getString("draft"));
        JSONArray modules = note.getJSONArray("detail_content");   // the divider was deleted
        assertEquals(2, modules.size());
        assertEquals("全场八折", modules.getJSONObject(0).getString("text"));
        // The picked local image was uploaded, so its url now points at the server.
        assertTrue(modules.getJSONObject(1).getString("url").startsWith(pages.server.base() + "/img/"));
        assertEquals(PublishNotesSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success page gets the saved note itself, with the id the server gave it.
        assertEquals(note.getString("id"), ((QualatorNotesListItem) success.getSerializableExtra("notes")).getId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDraftIsSavedAndStaysOpenPublishingCloses() {
        EditNoteActivity page = open(null);
        write(page, "待发布", "周末上新");
        click(page, "保存");
        // Saving a draft adds a third note to the two seeded ones; the save is asynchronous, so
        // the test waits.
        Pages.until(() -> pages.server.notes().size() == 3);
        JSONObject draft = pages.server.notes().get(0);
        assertEquals("1", draft.getString("draft"));
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // After a draft save the page stays open and also offers to delete the draft.
        assertTrue(screen(page).containsAll(Arrays.asList("保存", "发布", "删除草稿")));

        click(page, "发布");
        Intent success = Pages.await(page);
        assertEquals(PublishNotesSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Publishing the draft updates it rather than adding a note, so the count stays at 3.
        assertEquals(3, pages.server.notes().size());
        assertEquals("0", pages.server.note(draft.getString("id")).getString("draft"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewNoteIsBlankASavedOneLoadsAndCanBeDeleted() {
        // A new note offers save and publish but no delete; a saved note shows its content, a done
        // button and delete, but no save.
        List<String> blank = screen(open(null));
        assertTrue(blank.containsAll(Arrays.asList("写笔记", "保存", "发布", "添加内容")));
        assertFalse(blank.contains("删除笔记"));

        EditNoteActivity page = open("1");
        List<String> saved = screen(page);
        assertTrue(saved.containsAll(Arrays.asList("编辑笔记", "完成", "春装上新", "新品到店", "添加内容", "删除笔记")));
        assertFalse(saved.contains("保存"));
        click(page, "删除笔记");
        // Deleting asks first, and confirming removes note 1 from the server and closes the page.
        assertEquals("确定删除这篇笔记吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.until(() -> pages.server.note("1") == null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFlaggedNoteMustChangeBeforeItIsPublishedAgain() {
        EditNoteActivity page = open("2");
        // The risk tip of note 2 is shown on the page.
        assertTrue(screen(page).contains("标题含有违规词语"));
        // Finishing an unchanged flagged note only shows a warning, and the note stays flagged.
        click(page, "完成");
        assertEquals("笔记违规被限制展示，请修改后重新发布", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", pages.server.note("2").getString("risk"));

        title(page, "清仓");
        click(page, "添加内容");
        menu("分割线");
        // Row 1 is the note's image, so deleting it asks for confirmation, unlike the divider in
        // the first test.
        click(row(page, 1).findViewById(R.id.notes_text_delete));
        assertEquals("确定删除这张图片吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        click(page, "完成");
        // Once the changed note is saved, the server's risk is 0.
        Pages.until(() -> "0".equals(pages.server.note("2").getString("risk")));
        assertEquals("清仓", pages.server.note("2").getString("title"));
        // The new divider now sits at index 1, after the text, and is stored with type 5.
        assertEquals("5", pages.server.note("2").getJSONArray("detail_content").getJSONObject(1).getString("type"));
        // An edited note just closes, without a success page.
        assertNull(Pages.started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAsksOnlyWhenSomethingWouldBeLost() {
        EditNoteActivity page = open(null);
        // An untouched new note and an untouched saved note both close on back, with no prompt.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        page = open("1");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(alert());

        page = open(null);
        // A title alone is enough to ask about a draft; declining closes without saving, so the
        // server still has 2 notes.
        write(page, "随手记", null);
        page.onBackPressed();
        assertEquals("笔记还没有保存，要保存为草稿吗？", prompt());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(page.isFinishing());
        assertEquals(2, pages.server.notes().size());

        page = open(null);
        write(page, "随手记", "买一送一");
        page.onBackPressed();
        // Accepting saves the draft before the page closes.
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.until(() -> pages.server.notes().size() == 3);
        assertEquals("1", pages.server.notes().get(0).getString("draft"));
        assertTrue(page.isFinishing());

        page = open("1");
        // A changed saved note asks whether to discard the changes; confirming leaves the server's
        // copy unchanged.
        title(page, "改了标题");
        page.onBackPressed();
        assertEquals("放弃对笔记的修改吗？", prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        assertEquals("春装上新", pages.server.note("1").getString("title"));

        // a title changed after a draft save is not lost without asking
        page = open(null);
        write(page, "草稿标题", "正文");
        click(page, "保存");
        Pages.until(() -> pages.server.notes().size() == 4);
        // A change made after a draft save counts as unsaved, so back asks again.
        title(page, "新标题");
        page.onBackPressed();
        assertEquals("笔记还没有保存，要保存为草稿吗？", prompt());
    }

    @Test
    public void aFailedUploadCanBeRetriedOrIgnored() throws Exception {
        EditNoteActivity page = open(null);
        // Restoring the file before the retry lets the upload succeed, so the url points at the
        // server.
        File image = publishWithAMissingImage(page);
        assertEquals("有1张图片上传失败", prompt());
        Pages.writeImage(image);
        answer(AlertDialog.BUTTON_POSITIVE);
        Pages.await(page);
        assertTrue(firstModuleUrl().startsWith(pages.server.base()));

        // Ignoring the failure publishes the note with the local file path as the image's url.
        page = open(null);
        publishWithAMissingImage(page);
        answer(AlertDialog.BUTTON_NEGATIVE);
        Pages.await(page);
        assertEquals(image.getAbsolutePath(), firstModuleUrl());
    }

    /** Picks a picture, loses its file and publishes: the upload fails. */
    private static File publishWithAMissingImage(EditNoteActivity page) throws Exception {
        // No text module is added, so the image is module 0, which firstModuleUrl reads.
        write(page, "图片笔记", null);
        click(page, "添加内容");
        menu("图片");
        File image = pickImage(page);
        // The file is deleted after it was picked, so its upload fails.
        assertTrue(image.delete());
        click(page, "发布");
        // Upload runs asynchronously, so the test waits until the failure prompt shows.
        Pages.until(() -> alert() != null && alert().isShowing());
        return image;
    }

    private String firstModuleUrl() {
        // Reads the first module of the first note in the server's list, which is where the new
        // note lands.
        return pages.server.notes().get(0).getJSONArray("detail_content").getJSONObject(0).getString("url");
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndRetryReloads() {
        // With the server stopped, loading note 1 fails and the page overlay shows its error
        // title.
        pages.server.stop();
        EditNoteActivity page = open("1");
        TextView error = find(page.getWindow().getDecorView(), v -> v instanceof PageOverlayLayout).findViewById(android.R.id.title);
        assertTrue(error.isShown());
        assertTrue(error.getText().toString().endsWith("点击重新加载"));

        // The new server starts empty and must be seeded again before retry reloads from it.
        pages.server = NotesServer.start();
        seed();
        click(error);
        Pages.until(() -> screen(page).contains("新品到店"));
        assertFalse(error.isShown());
    }

    // ---- helpers

    private static EditNoteActivity open(String id) {
        Bundle extras = new Bundle();
        // Without an id the editor opens a new note.
        if (id != null) {
            extras.putString("qualatorNotesId", id);
        }
        return Pages.open("MNEditPage", extras);
    }

    /** The view of a module row (index in the note's modules). */
    private static View row(Activity page, int index) {
        // Rows are matched by item position among the attached children, and a row that is not
        // laid out ends in an AssertionError.
        RecyclerView list = page.findViewById(R.id.eidt_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ItemViewHolder && ((ItemViewHolder<?>) holder).getItemPosition() == index) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + index);
    }

    private static List<String> screen(Activity page) {
        return Pages.texts(page.getWindow().getDecorView());
    }

    /** The first view under root (root included) that matches. */
    private static View find(View root, Predicate<View> match) {
        // Depth-first search: the root is tested before its children, and the children in order.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text in the window of the page or dialog. */
    private static void click(View window, String text) {
        // Only shown TextViews with exactly this text match. If nothing matches, null is passed on
        // and the click fails.
        click(find(window, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())));
    }

    private static void click(Activity page, String text) {
        click(page.getWindow().getDecorView(), text);
    }

    /** Taps the view, or the row around it that takes the tap. */
    private static void click(View view) {
        // Climbs to the nearest ancestor with a click listener, such as the clickable row around a
        // text label; performClick returns true only when a listener ran.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        // Lets the work posted by the click finish before the caller goes on.
        Pages.settle();
    }

    /** Taps an entry of the add-content sheet. */
    private static void menu(String entry) {
        // The menu is the latest dialog, so call this right after it opens.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    private static String prompt() {
        // Reads the message of the most recently shown alert.
        return shadowOf(alert()).getMessage().toString();
    }

    private static void title(Activity page, String title) {
        ((EditText) page.findViewById(R.id.notes_title_edit)).setText(title);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int which) {
        // The button is tapped through click, so the looper settles afterwards.
        click(alert().getButton(which));
    }

    /** Picks a new picture through the image picker stand-in and hands its answer back. */
    private static File pickImage(Activity page) throws Exception {
        // The picture is written before the picker starts.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shoes.png");
        Pages.writeImage(image);
        // The editor has already started the picker, and its intent is taken and run as a separate
        // activity.
        Intent pick = Pages.started(page);
        PistonActivity picker = Pages.start(pick);
        ListView list = (ListView) find(picker.getWindow().getDecorView(), v -> v instanceof ListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(picker, "完成");
        // The picker's result code and intent are handed to the editor, as onActivityResult would
        // get them.
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Pages.settle();
        return image;
    }


    /** Types the title and, if given, a text module added from the footer. */
    private static void write(Activity page, String title, String text) {
        // With null text the note has only a title and no modules.
        title(page, title);
        if (text != null) {
            click(page, "添加内容");
            menu("文字");
            ((EditText) row(page, 0).findViewById(R.id.notes_text_edit)).setText(text);
        }
    }
}
