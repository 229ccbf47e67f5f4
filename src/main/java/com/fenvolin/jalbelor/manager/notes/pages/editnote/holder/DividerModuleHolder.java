/*
 * Binds a divider row that shows only its layout and takes no data from the item.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;

public class DividerModuleHolder extends BaseModuleHolder {

    public DividerModuleHolder(Context context, RecyclerView parent) {
        super(context, parent, R.layout.mn_qualator_notes_item_divider_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
    }

    @Override
    protected void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        // The row is drawn in a software layer instead of a hardware one; passing null uses the
        // default paint for that layer.
        itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
