/*
 * Header row of the add-link note list, inflated from mn_select_note_header. A tap logs a click
 * statistic for the notes module and then routes to the MNEditPage activity with "from" set to
 * "team", the same value NoteEditPresenterImpl checks for its team save flow.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.holder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.manager.notes.R;

public class AddNoteHeader extends AttachmentViewHolder {


    public AddNoteHeader(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.mn_select_note_header);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        SendStatisticsLog.sendClickLog(LogModule.MANAGER_NOTES, R.string.flurry_100631, null, null);
        KDRouter.activity("MNEditPage")
                .putExtra("from", "team")
                .action(getContext());
    }

}
