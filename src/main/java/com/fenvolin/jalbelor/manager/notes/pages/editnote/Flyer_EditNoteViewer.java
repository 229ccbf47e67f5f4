/*
 * Supplies the edit-note MVP wiring: one NoteEditPresenterImpl is created with this object and
 * returned by every getPresenter call, under the contract name that Sign_EditNoteContract also
 * reports.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import com.fenvolin.lib.mvp.itfc.IViewerFlyer;

public final class Flyer_EditNoteViewer implements IViewerFlyer<NoteEditContract.NoteEditPresenter> {

  private NoteEditContract.NoteEditPresenter mPresenter = new NoteEditPresenterImpl();

  @Override
  public NoteEditContract.NoteEditPresenter getPresenter() {
    return mPresenter;
  }

  @Override
  public String getContractName() {
    return "manager_notes/editnote";
  }

  @Override
  public String getViewerName() {
    return "";
  }

}
