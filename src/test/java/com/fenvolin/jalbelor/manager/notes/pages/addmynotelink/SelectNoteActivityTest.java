/*
 * Covers the note picker that returns a note as training content. It lists published notes under a
 * header row for writing a new note, and asks for confirmation before it returns a note's fields.
 * A note under review gets only a toast. After the locate_first_tab broadcast, the next resume
 * reloads the first page. One test also runs the editor opened from the picker, to check that a
 * team note is saved buyer-private and that the editor finishes without a success page.
 * Pages.settle follows each step that posts work, so loads and dialogs are done before the
 * asserts.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectNoteActivityTest {
    @Rule
    public Pages pages = new Pages();

    /**
     * Starts the picker directly by its class, not through the page router.
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), SelectNoteActivity.class);
    }

    private static ActivityController<SelectNoteActivity> build() {
        // setup runs create, start and resume; the controller is kept so a test can later pause
        // and resume the same activity.
        ActivityController<SelectNoteActivity> controller = Robolectric.buildActivity(SelectNoteActivity.class, intent()).setup();
        Pages.settle();
        return controller;
    }

    @Test
    public void aConfirmedNoteGoesBackFieldByField() {
        pages.server.load("{\"notes\":[{\"id\":\"7\",\"title\":\"培训笔记\",\"draft\":\"0\",\"status\":\"1\","
                + "\"detail_content\":[{\"type\":\"1\",\"text\":\"要点\"},{\"type\":\"2\",\"url\":\"/img/cover.png\"}]}]}");
        SelectNoteActivity page = Pages.start(intent());
        RecyclerView list = page.findViewById(R.id.diary_list);
        // Row 0 is the header, with only the new-note text, so notes start at child 1.
        assertEquals("[新建笔记]", Pages.texts(list.getChildAt(0)).toString());

        list.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定选择该店长笔记作为培训内容？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.settle();
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // url is built from the server's base and the note id, and img from the base and the image
        // module's relative url.
        assertEquals(pages.server.base() + "/note/7", result.getStringExtra("url"));
        assertEquals("培训笔记", result.getStringExtra("title"));
        // content is the text of the type-1 module, and the image module supplies img.
        assertEquals("要点", result.getStringExtra("content"));
        assertEquals(pages.server.base() + "/img/cover.png", result.getStringExtra("img"));
        assertEquals("7", result.getStringExtra("id"));
        // state carries the note's status, here 1.
        assertEquals("1", result.getStringExtra("state"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNoteUnderReviewOnlyToastsAndCancellingReturnsNothing() {
        pages.server.load("{\"notes\":[{\"id\":\"2\",\"title\":\"已通过\",\"draft\":\"0\",\"status\":\"1\"},"
                + "{\"id\":\"1\",\"title\":\"审核中\",\"draft\":\"0\",\"status\":\"3\"}]}");
        SelectNoteActivity page = Pages.start(intent());
        RecyclerView list = page.findViewById(R.id.diary_list);
        // Child 1 is the note with status 3, which only shows a toast and opens no dialog.
        list.getChildAt(1).performClick();
        assertEquals("笔记正在审核中", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The note with status 1 asks for confirmation, and the negative button leaves the page
        // open.
        list.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Pages.settle();
        assertFalse(page.isFinishing());
        // Back after a cancelled dialog still gives RESULT_CANCELED with no intent.
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertNull(shadowOf(page).getResultIntent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBlankOverlayAndTheHeaderWriteATeamNote() {
        // No notes are loaded, so the blank overlay is what shows.
        ActivityController<SelectNoteActivity> picker = build();
        SelectNoteActivity page = picker.get();
        View blank = Pages.find(page.getWindow().getDecorView(), "暂无店长笔记");
        ((View) blank.getParent()).performClick();
        Intent edit = Pages.started(page);
        // from=team tells the editor it is writing a team note.
        assertEquals("team", edit.getStringExtra("from"));

        // the editor saves the team note as buyer-private and broadcasts instead of the success page
        Activity editor = Pages.start(edit);
        // The add-content button opens a menu dialog, and its text entry adds a text module.
        View root = editor.getWindow().getDecorView();
        ((View) Pages.find(root, "添加内容").getParent()).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) Pages.find(menu, "文字").getParent()).performClick();
        Pages.settle();
        ((EditText) root.findViewById(R.id.notes_title_edit)).setText("团队笔记");
        ((EditText) root.findViewById(R.id.notes_text_edit)).setText("给店员看的");
        Pages.find(root, "发布").performClick();
        Pages.settle();
        // The saved note carries features.buyerPrivate set to 1.
        assertEquals(1, pages.server.notes().get(0).getJSONObject("features").getIntValue("buyerPrivate"));
        // No success page is started; the editor just finishes.
        assertNull(Pages.started(editor));
        assertTrue(editor.isFinishing());

        // After the editor closes, pause and resume let the picker reload, so the new team note
        // heads its data.
        picker.pause().resume();
        Pages.settle();
        RecyclerView list = page.findViewById(R.id.diary_list);
        assertEquals("团队笔记", AddMyNoteLinkActivityTest.titles(page.mDiaryItemAdapter.getDataSet()).get(0));
        // Child 0 is still the header row, which also opens the editor for a team note.
        list.getChildAt(0).performClick();
        assertEquals("team", Pages.started(page).getStringExtra("from"));
    }

    @Test
    public void theBroadcastReloadsTheFirstPageOnTheNextResumeOnly() {
        // 25 published notes fill a first page of 20 and a second page of 5.
        pages.server.load(AddMyNoteLinkActivityTest.seed(25));
        ActivityController<SelectNoteActivity> controller = build();
        SelectNoteActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.diary_list);
        // The second page is loaded so that the count shows whether a reload took place: 25
        // without one, 20 after it.
        AddMyNoteLinkActivityTest.scrollToEnd(list);
        assertEquals(25, page.mDiaryItemAdapter.getDataCount());

        // The broadcast alone changes nothing; the reload waits for the next resume.
        WDLocalBroadcastUitl.sendBroadcast(page, new Intent("com.fenvolin.jalbelor.action.locate_first_tab"));
        Pages.settle();
        controller.pause().resume();
        Pages.settle();
        // Back to 20 rows, so only the first page was loaded again.
        assertEquals(20, page.mDiaryItemAdapter.getDataCount());

        // a later resume (after a dialog or a child page) keeps the pages loaded since
        AddMyNoteLinkActivityTest.scrollToEnd(list);
        // This resume follows no broadcast, so the 25 rows loaded since stay.
        controller.pause().resume();
        Pages.settle();
        assertEquals(25, page.mDiaryItemAdapter.getDataCount());
    }
}
