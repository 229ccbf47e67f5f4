/*
 * Registers the edit-note contract as "manager_notes/editnote" and resolves a null or empty viewer
 * name to EditNoteViewer, returning null for any other name. Construction fails without a
 * delegator.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IContractSign;
import com.fenvolin.lib.mvp.itfc.IViewer;

public final class Sign_EditNoteContract implements IContractSign {

  public Sign_EditNoteContract(ContractInternal mvpDelegator) {
    if (mvpDelegator == null) throw new RuntimeException();
  }

  @Override
  public Class<? extends IViewer> getViewer(String viewer) {
    if (viewer == null || "".equals(viewer)) {
      return EditNoteViewer.class;
    }
    return null;
  }

  @Override
  public String getName() {
    return "manager_notes/editnote";
  }

}
