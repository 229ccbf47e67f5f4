/*
 * Drives the page that lets the user pick one of their published notes to link. It opens through
 * the page router with an optional filter_ids extra and lists the fake server's notes one page at
 * a time. A tap finishes it with the chosen note as JSON, and back cancels it. seed builds the
 * server's notes and scrollToEnd loads the next page; SelectNoteActivityTest uses both as well.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMyNoteLinkActivityTest {
    @Rule
    public Pages pages = new Pages();

    /** Published notes "笔记1".."笔记<count>" (listed in that order) and the draft "草稿" (listed last). */
    public static String seed(int count) {
        // The draft goes first and notes count down to 1 after it, so seed(2) gives draft, 2, 1.
        // Note i has click_num i*10 and praise i, which the rows show as read and like counts, so
        // note 2 shows 20 and 2.
        StringBuilder notes = new StringBuilder("{\"id\":\"d\",\"title\":\"草稿\",\"draft\":\"1\"}");
        for (int i = count; i >= 1; i--) {
            notes.append(",{\"id\":\"").append(i).append("\",\"title\":\"笔记").append(i)
                    .append("\",\"draft\":\"0\",\"click_num\":\"").append(i * 10).append("\",\"praise\":\"").append(i)
                    .append("\",\"detail_content\":[{\"type\":\"1\",\"text\":\"正文").append(i).append("\"}]}");
        }
        return "{\"notes\":[" + notes + "]}";
    }

    /** Scrolls to the end of the list, where the page loader asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Scrolling up first means the large scroll down always moves the list, even if it already
        // sat at the end.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Runs the load that the scroll asked for before the caller reads the adapter.
        Pages.settle();
    }

    static List<String> titles(List<QualatorNotesListItem> notes) {
        List<String> titles = new ArrayList<>();
        for (QualatorNotesListItem note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }

    /**
     * A null filterIds still puts the key in, with a null value.
     */
    private static AddMyNoteLinkActivity open(String filterIds) {
        Bundle extras = new Bundle();
        extras.putString("filter_ids", filterIds);
        return Pages.open("MNAddMyNoteLinkPage", extras);
    }

    @Test
    public void aTappedNoteGoesBackAsJson() {
        pages.server.load(seed(2));
        AddMyNoteLinkActivity page = open(null);
        RecyclerView list = page.findViewById(R.id.diary_list);
        // Each row gives three texts: its title, its read count and its like count.
        assertEquals(Arrays.asList("笔记1", "阅读 10", "赞 1", "笔记2", "阅读 20", "赞 2"), Pages.texts(list));

        // Child 1 is the second note's row, so the returned JSON carries id 2.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONObject note = JSON.parseObject(shadowOf(page).getResultIntent().getStringExtra("data"));
        assertEquals("2", note.getString("id"));
        assertEquals("笔记2", note.getString("title"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavesOutDraftsAndTheFilteredNotePageByPage() {
        pages.server.load(seed(22));
        AddMyNoteLinkActivity page = open("2");
        // seed(22) gives 22 published notes and a draft, and the first page shows 20 of them.
        assertEquals(20, page.mDiaryItemAdapter.getDataCount());

        scrollToEnd(page.findViewById(R.id.diary_list));
        List<String> titles = titles(page.mDiaryItemAdapter.getDataSet());
        // After the second page 21 remain: the 22 published notes less note 2, with the draft also
        // left out.
        assertEquals(21, titles.size());
        assertEquals("笔记22", titles.get(20));
        assertFalse(titles.contains("笔记2"));
        assertFalse(titles.contains("草稿"));
    }

    @Test
    public void noNotesShowsTheBlankTextAndBackCancels() {
        // Nothing was loaded into the server, so the list is empty and the blank text shows.
        AddMyNoteLinkActivity page = open("");
        assertTrue(Pages.texts(page.getWindow().getDecorView()).contains("暂无店长笔记"));

        // Back finishes with RESULT_CANCELED and no result intent.
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertNull(shadowOf(page).getResultIntent());
        assertTrue(page.isFinishing());
    }
}
