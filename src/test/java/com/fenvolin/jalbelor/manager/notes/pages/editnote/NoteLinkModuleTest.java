/*
 * Checks that picking a note through the note picker adds a note module showing that note's title,
 * read count, praise count and cover. The server holds the note to link (id 1) and the note being
 * edited (id 2). The editor passes its own id as filter_ids, so the picker lists only the other
 * note. The picker's result is handed back to the editor with receiveResult.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.AddMyNoteLinkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The "note" module of the editor's menu, through the note picker. */
@RunWith(RobolectricTestRunner.class)
public class NoteLinkModuleTest {
    @Rule
    public Pages pages = new Pages();

    @Test
    public void thePickedNoteBecomesANoteModule() {
        // Note 1 has a type "2" image module; the note module shows it as the cover.
        pages.server.load("{\"notes\":[{\"id\":\"1\",\"title\":\"被链接的笔记\",\"draft\":\"0\",\"click_num\":\"12\",\"praise\":\"3\","
                + "\"detail_content\":[{\"type\":\"2\",\"url\":\"/img/cover.png\"}]},"
                + "{\"id\":\"2\",\"title\":\"正在编辑\",\"draft\":\"0\"}]}");
        Bundle extras = new Bundle();
        extras.putString("qualatorNotesId", "2");
        Activity editor = Pages.open("MNEditPage", extras);
        View root = editor.getWindow().getDecorView();
        ((View) Pages.find(root, "添加内容").getParent()).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) Pages.find(menu, "笔记").getParent()).performClick();

        Intent pick = Pages.started(editor);
        assertEquals("2", pick.getStringExtra("filter_ids"));
        AddMyNoteLinkActivity picker = Pages.start(pick);
        RecyclerView notes = picker.findViewById(R.id.diary_list);
        // A single list entry shows note 2 was filtered out.
        assertEquals(1, notes.getChildCount());
        notes.getChildAt(0).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Pages.settle();

        List<String> texts = Pages.texts(root);
        // at > 0 requires the title to exist and not be the first text on the page. The counts are
        // read at fixed offsets after it: read count at +2, praise at +4.
        int at = texts.indexOf("被链接的笔记");
        assertTrue(at > 0);
        assertEquals("12", texts.get(at + 2));
        assertEquals("3", texts.get(at + 4));
        // A non-null drawable shows the cover image was loaded into the module.
        assertNotNull(((ImageView) root.findViewById(R.id.notes_img_view)).getDrawable());
    }
}
