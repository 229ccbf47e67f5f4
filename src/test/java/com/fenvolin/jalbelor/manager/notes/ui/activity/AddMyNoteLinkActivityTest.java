/*
 * Tests the note picker when it is started by its class. Each test loads seeded notes into the
 * test server, opens the picker with the host's extras, reads the list through the fragment's
 * adapter, and taps rows or the back arrow. A picked note normally goes back to the caller as JSON
 * under "data". When the picker is opened from the community, the note is instead passed to the
 * topic edit page, and that page's result decides whether the picker closes. The seed helper is
 * shared with the test of the newer picker.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import static com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.AddMyNoteLinkActivityTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.manager.notes.ui.fragment.AddMyNoteLinkFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older note picker (ui/), started by class as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class AddMyNoteLinkActivityTest {
    @Rule
    public Pages pages = new Pages();

    /** Starts the picker by its class with the extras the host gives it (a null value is left out). */
    private static AddMyNoteLinkActivity open(String useAll, String filterIds, boolean fromComun) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMyNoteLinkActivity.class);
        if (useAll != null) {
            intent.putExtra("use_all", useAll);
        }
        if (filterIds != null) {
            intent.putExtra("filter_ids", filterIds);
        }
        if (fromComun) {
            intent.putExtra("from_comun", true).putExtra("cid", "7").putExtra("fid", "12");
        }
        return Pages.start(intent);
    }

    private static AddMyNoteLinkFragment fragment(AddMyNoteLinkActivity page) {
        return (AddMyNoteLinkFragment) page.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Reads titles from the adapter in order rather than from views, so rows scrolled out of sight
     * are counted too.
     */
    private static List<String> titles(AddMyNoteLinkActivity page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment(page).adapter.getCount(); i++) {
            titles.add(((QualatorNotesListItem) fragment(page).adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the row that shows the title, as a finger on the list does. */
    private static void tap(AddMyNoteLinkActivity page, String title) {
        ListView list = page.findViewById(R.id.diary_list);
        View row = Pages.find(list, title);
        // Pages.find returns the text view. The loop climbs to the list's direct child, because
        // getPositionForView and performItemClick work on whole rows.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Pages.settle();
    }

    /** The title bar's back arrow. */
    static View backArrow(Activity page) {
        // The navigation button is the first ImageButton inside the first Toolbar in the window.
        Toolbar bar = Pages.first(page.getWindow().getDecorView(), Toolbar.class);
        return Pages.first(bar, ImageButton.class);
    }

    @Test
    public void aTappedNoteGoesBackAsJson() {
        // Three seeded notes plus a draft. Filtering id 2 leaves 笔记1 and 笔记3, and without use_all
        // the draft 草稿 is listed too.
        pages.server.load(seed(3));
        // without use_all: all my notes (drafts too), less the filtered
        AddMyNoteLinkActivity page = open(null, "2", false);
        assertEquals(Arrays.asList("笔记1", "笔记3", "草稿"), titles(page));
        ListView list = page.findViewById(R.id.diary_list);
        // Each row shows its title and then two counters taken from the seed, so note 1 shows 10
        // and 1, and note 3 shows 30 and 3.
        assertEquals(Arrays.asList("笔记1", "阅读 10", "赞 1", "笔记3", "阅读 30", "赞 3"), Pages.texts(list).subList(0, 6));

        tap(page, "笔记3");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result JSON carries the tapped note's id, title and content.
        JSONObject note = JSON.parseObject(shadowOf(page).getResultIntent().getStringExtra("data"));
        assertEquals("3", note.getString("id"));
        assertEquals("笔记3", note.getString("title"));
        assertEquals("正文3", note.getString("content"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void useAllListsPublishedNotesPageByPage() {
        pages.server.load(seed(22));
        AddMyNoteLinkActivity page = open("1", "2", false);
        // With use_all the first page holds 20 rows.
        assertEquals(20, titles(page).size());

        // the last row in sight asks for the next page
        ListView list = page.findViewById(R.id.diary_list);
        // Scrolls half a list height at a time until the last row is visible. The 50-step cap
        // keeps a list that never reaches its end from looping forever.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        Pages.until(() -> titles(page).size() > 20);
        List<String> titles = titles(page);
        // 22 published notes less the filtered id 2 leaves 21. Under use_all the draft is not
        // listed, and 笔记22 arrives on the second page.
        assertEquals(21, titles.size());
        assertEquals("笔记22", titles.get(20));
        assertFalse(titles.contains("笔记2"));
        assertFalse(titles.contains("草稿"));
    }

    @Test
    public void noNotesShowsTheBlankTextAndBackCancels() {
        // Nothing is loaded into the server, so the list is empty and the blank-state text shows.
        AddMyNoteLinkActivity page = open("1", null, false);
        assertTrue(Pages.texts(page.getWindow().getDecorView()).contains("暂无店长笔记"));

        backArrow(page).performClick();
        assertTrue(page.isFinishing());
        // Backing out without a choice cancels and returns no data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertNull(shadowOf(page).getResultIntent());
    }

    @Test
    public void fromTheCommunityTheNoteGoesToTheTopicPageWhoseOkClosesThePicker() {
        pages.server.load(seed(2));
        // Opening from the community also adds cid "7" and fid "12".
        AddMyNoteLinkActivity page = open(null, null, true);

        tap(page, "笔记2");
        // The note is not returned directly. Instead the topic page is started for a result,
        // carrying cid, fid and the note as JSON, with its first content module's text as the
        // body.
        Intent topic = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.fenvolin.jalbelor.bbs.BBSTopicEditPage", topic.getComponent().getClassName());
        assertEquals("7", topic.getStringExtra("cid"));
        assertEquals("12", topic.getStringExtra("fid"));
        JSONObject note = JSON.parseObject(topic.getStringExtra("note_info"));
        assertEquals("笔记2", note.getString("title"));
        assertEquals("正文2", note.getJSONArray("detail_content").getJSONObject(0).getString("text"));

        // the topic page cancelled keeps the picker; published, it closes the picker too
        shadowOf(page).receiveResult(topic, Activity.RESULT_CANCELED, null);
        Pages.settle();
        assertFalse(page.isFinishing());
        tap(page, "笔记2");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Pages.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
