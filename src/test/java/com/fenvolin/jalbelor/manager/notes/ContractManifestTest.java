/*
 * Checks that the manifest answers only the exact name "manager_notes/editnote", with a sign of
 * that name whose viewer for the empty key is EditNoteViewer. Near names, other names and the
 * empty name all give null, and a null internal is refused with a RuntimeException.
 */
package com.fenvolin.jalbelor.manager.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvolin.jalbelor.manager.notes.pages.editnote.EditNoteViewer;
import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IContractSign;

import org.junit.Test;

public class ContractManifestTest {
    private final ContractManifest manifest = new ContractManifest(new ContractInternal() {
    });

    @Test
    public void theEditNoteSignGivesTheEditorContract() {
        IContractSign sign = manifest.getSign("manager_notes/editnote");
        assertEquals("manager_notes/editnote", sign.getName());
        assertEquals(EditNoteViewer.class, sign.getViewer(""));
    }

    @Test
    public void anyOtherSignGivesNone() {
        // The right name with one extra character on its end must still give null, so a lookup
        // that matched only a prefix would fail here.
        assertNull(manifest.getSign("manager_notes/editnote$"));
        assertNull(manifest.getSign("manager_notes/list"));
        assertNull(manifest.getSign(""));
    }

    @Test(expected = RuntimeException.class)
    public void aNullInternalIsRefused() {
        new ContractManifest(null);
    }
}
