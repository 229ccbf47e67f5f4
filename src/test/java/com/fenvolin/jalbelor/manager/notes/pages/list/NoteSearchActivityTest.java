/*
 * Drives the note search page: typing a keyword and pressing the search key, paging on by
 * scrolling, and opening a row in the editor. It also covers the empty-keyword toast, the
 * no-result overlay and long-press delete. The seed loaded before each test holds the titles
 * listed on seed(). The assertions show results arrive newest first, ten per page. titles reads
 * the adapter's data set rather than laid-out views, so it counts every loaded item, on screen or
 * not.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteSearchActivityTest {
    @Rule
    public Pages pages = new Pages();

    /** seed.json: "第1篇笔记" … "第21篇笔记" (newest last), "最低价清仓", "草稿：新品上架". */
    @Before
    public void seed() throws Exception {
        // A missing seed resource gives a null stream and fails here with a NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/seed.json")) {
            pages.server.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Types the keyword in the page's search box and presses the keyboard's search key. */
    private static void search(NoteSearchActivity page, String keyword) {
        // The search box is the SearchView's inner text field, found by appcompat's id. Calling
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard key.
        TextView box = page.getSearchView().findViewById(androidx.appcompat.R.id.search_src_text);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Pages.settle();
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(NoteSearchActivity page) {
        List<String> titles = new ArrayList<>();
        // Unchecked cast: the adapter is taken to be an AbsAdapter of list items.
        for (QualatorNotesListItem item : ((AbsAdapter<QualatorNotesListItem>) page.recycler.getAdapter()).getDataSet()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static boolean blankShows(NoteSearchActivity page) {
        View overlay = page.getPageOverlayLayout();
        // True only when the overlay is visible and holds the no-result text, so an overlay
        // showing something else fails it.
        return overlay.getVisibility() == View.VISIBLE && Pages.texts(overlay).contains("未搜索到相关笔记");
    }

    @Test
    public void searchListsMatchingTitlesPagesOnAndOpensARow() {
        NoteSearchActivity page = Pages.open("MNSearchPage", null);
        search(page, "篇笔记");
        List<String> titles = titles(page);
        // All 21 numbered notes match, but the first page holds 10, starting from the newest.
        assertEquals(10, titles.size());
        assertEquals("第21篇笔记", titles.get(0));

        // the end of the list asks for the next page with the same keyword
        page.recycler.scrollToPosition(9);
        Pages.settle();
        // The second page adds 10 more, ending at the second note. The first note would only come
        // on a third page.
        assertEquals(20, titles(page).size());
        assertEquals("第2篇笔记", titles(page).get(19));

        page.recycler.scrollToPosition(0);
        Pages.settle();
        // Tapping the first row opens the editor with that note's id as qualatorNotesId.
        page.recycler.getChildAt(0).performClick();
        Intent edit = Pages.started(page);
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteActivity",
                edit.getComponent().getClassName());
        assertEquals("21", edit.getStringExtra("qualatorNotesId"));
    }

    @Test
    public void emptyKeywordAsksForOne() {
        NoteSearchActivity page = Pages.open("MNSearchPage", null);
        search(page, "");
        // An empty keyword only brings a toast asking for one; the list stays empty.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(titles(page).isEmpty());
    }

    @Test
    public void noResultShowsTheBlankOverlayUntilASearchFinds() {
        NoteSearchActivity page = Pages.open("MNSearchPage", null);
        search(page, "不存在");
        assertTrue(titles(page).isEmpty());
        assertTrue(blankShows(page));

        search(page, "清仓");
        assertEquals("[最低价清仓]", titles(page).toString());
        // A later search that finds a note hides the overlay again.
        assertFalse(blankShows(page));
    }

    @Test
    public void deleteRemovesTheNoteAndTheNextResumeSearchesAgain() {
        // Built through a controller rather than Pages.open so the test can pause and resume the
        // page.
        ActivityController<NoteSearchActivity> controller = Robolectric.buildActivity(NoteSearchActivity.class,
                BoostbusService.pageIntent(RuntimeEnvironment.getApplication(), "MNSearchPage", null, 0)).setup();
        NoteSearchActivity page = controller.get();
        search(page, "篇笔记");

        // Long press, then the dialog's positive button, deletes the first result.
        page.recycler.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.settle();
        // The note is gone on the server and dropped from the list without a reload: 10 minus 1
        // leaves 9, now led by note 20.
        assertNull(pages.server.note("21"));
        assertEquals(9, titles(page).size());
        assertEquals("第20篇笔记", titles(page).get(0));

        // the delete's broadcast makes the next resume repeat the search from its first page
        controller.pause().resume();
        Pages.settle();
        // The repeated search starts over: 20 matching notes remain, so the first page is again 10
        // titles, from note 20 down to note 11.
        assertEquals(10, titles(page).size());
        assertEquals("第11篇笔记", titles(page).get(9));

        // deleting the last result leaves the blank overlay
        search(page, "清仓");
        page.recycler.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.settle();
        assertTrue(titles(page).isEmpty());
        // Once the only result is deleted, the overlay shows again.
        assertTrue(blankShows(page));
    }
}
