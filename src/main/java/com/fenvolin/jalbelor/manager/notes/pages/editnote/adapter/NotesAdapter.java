/*
 * Keeps the list of note items behind a recycler view and edits it in place: counting, inserting
 * one or several items, removing, and moving one item up a slot. Each edit works on the list
 * returned by getDataSet, does nothing when that list is null, and ends with notifyDataSetChanged
 * so the whole list redraws.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.adapter;

import android.content.Context;

import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.adapter.recycler.holders.creator.ViewHolderCreator;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;

import java.util.List;

public class NotesAdapter extends AbsAdapter<QualatorNotesInfoItem> {

    public NotesAdapter(Context context, ViewHolderCreator<QualatorNotesInfoItem> creator) {
        super(context, creator);
    }

    /**
     * Returns 0 instead of failing when no data set is attached.
     */
    public int getDataCount() {
        List<QualatorNotesInfoItem> list = getDataSet();
        return list == null ? 0 : list.size();
    }

    public void addItems(int pos, List<QualatorNotesInfoItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<QualatorNotesInfoItem> list = getDataSet();
        if (list == null) {
            return;
        }
        // Only positions 1 to size-1 insert in place; 0, negatives and positions at or past the
        // end append. With 3 items, pos 2 puts the batch before the third item, while pos 5
        // appends it.
        if (pos > 0 && pos < list.size()) {
            list.addAll(pos, items);
        } else {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void insertItem(int pos, QualatorNotesInfoItem item) {
        if (item == null) {
            return;
        }
        List<QualatorNotesInfoItem> list = getDataSet();
        if (list == null) {
            return;
        }
        if (pos > 0 && pos < list.size()) {
            list.add(pos, item);
        } else {
            list.add(item);
        }
        notifyDataSetChanged();
    }

    public void removeItem(QualatorNotesInfoItem item) {
        List<QualatorNotesInfoItem> list = getDataSet();
        if (list == null) {
            return;
        }
        list.remove(item);
        notifyDataSetChanged();
    }

    public void moveItemUp(int pos) {
        List<QualatorNotesInfoItem> list = getDataSet();
        if (list == null) {
            return;
        }
        if (pos > 0 && pos < list.size()) {
            QualatorNotesInfoItem item = list.remove(pos);
            list.add(pos - 1, item);
            notifyDataSetChanged();
        }
    }
}
