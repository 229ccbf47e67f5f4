/*
 * Wires a NoteItemHolder to its inflated row view. The constructor stores eight required views in
 * the holder's fields. It also attaches debounced click listeners that call onClickSpread,
 * onClickRead, onClickCopy and onClickShare. The four clickable views are also kept here so unbind
 * can detach their listeners after the holder fields are nulled. unbind works once per binding.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list.fragment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class NoteItemHolder_ViewBinding implements Unbinder
{
    private NoteItemHolder target;

    /**
     * Only layout_spread is also a holder field; the read, copy and share views exist here solely
     * to carry click listeners.
     */
    private View layoutSpreadView;
    private View layoutReadView;
    private View layoutCopyView;
    private View layoutShareView;

    public NoteItemHolder_ViewBinding(final NoteItemHolder holder, View view)
    {
        target = holder;

        // A missing id or a view of the wrong class fails here with an exception naming the field,
        // before onBindViewHolder ever runs.
        holder.text_title = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'text_title'", TextView.class);
        holder.text_date = Utils.findRequiredViewAsType(view, R.id.text_date, "field 'text_date'", TextView.class);
        holder.text_read_count = Utils.findRequiredViewAsType(view, R.id.text_read_count, "field 'text_read_count'", TextView.class);
        holder.text_praise_count = Utils.findRequiredViewAsType(view, R.id.text_praise_count, "field 'text_praise_count'", TextView.class);
        holder.image_face = Utils.findRequiredViewAsType(view, R.id.image_face, "field 'image_face'", ImageView.class);
        holder.layout_count_text = Utils.findRequiredView(view, R.id.layout_count_text, "field 'layout_count_text'");
        holder.layout_buttons = Utils.findRequiredView(view, R.id.layout_buttons, "field 'layout_buttons'");
        // The holder field is named line but bound to R.id.line1; keep both names when editing the
        // layout.
        holder.line = Utils.findRequiredView(view, R.id.line1, "field 'line'");

        // One lookup fills both the layout_spread field and the spread click target, which is why
        // its description names the field and the method.
        View view1 = Utils.findRequiredView(view, R.id.layout_spread, "field 'layout_spread' and method 'onClickSpread'");
        holder.layout_spread = view1;
        layoutSpreadView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                holder.onClickSpread();
            }
        });

        // view1 is reused for each click-only view; each value is copied to its own field before
        // reassignment so unbind can reach it.
        view1 = Utils.findRequiredView(view, R.id.layout_read, "method 'onClickRead'");
        layoutReadView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                holder.onClickRead();
            }
        });

        view1 = Utils.findRequiredView(view, R.id.layout_copy, "method 'onClickCopy'");
        layoutCopyView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                holder.onClickCopy();
            }
        });

        view1 = Utils.findRequiredView(view, R.id.layout_share, "method 'onClickShare'");
        layoutShareView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                holder.onClickShare();
            }
        });
    }

    @Override
    public void unbind()
    {
        NoteItemHolder holder = target;
        // A null target means the bindings were already cleared, so a repeated unbind throws
        // IllegalStateException instead of touching nulled views.
        if (holder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            holder.text_title = null;
            holder.text_date = null;
            holder.text_read_count = null;
            holder.text_praise_count = null;
            holder.image_face = null;
            holder.layout_count_text = null;
            holder.layout_buttons = null;
            holder.line = null;
            holder.layout_spread = null;

            // Clearing each listener drops the anonymous classes' references to the holder;
            // setting the fields to null lets the views be collected independently of this
            // binding.
            layoutSpreadView.setOnClickListener(null);
            layoutSpreadView = null;
            layoutReadView.setOnClickListener(null);
            layoutReadView = null;
            layoutCopyView.setOnClickListener(null);
            layoutCopyView = null;
            layoutShareView.setOnClickListener(null);
            layoutShareView = null;
        }
    }
}
