package com.fenvolin.jalbelor.manager.notes.ui.view;

/**
 * An entry of the editor's add-module sheet.
 */
public class NotesPanelItem extends OperateItem {
}
