/*
 * Wires a NoteListFragment to its inflated layout. The constructor looks up the refresh layout,
 * recycler, banner container and add button in the given root view and stores them in the
 * fragment's fields. It also routes clicks on the add button to onClickAdd. unbind reverses this
 * exactly once: it clears the fragment's view fields and detaches the click listener, so the
 * fragment must be bound before it is unbound.
 */
package com.fenvolin.jalbelor.manager.notes.pages.list.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class NoteListFragment_ViewBinding implements Unbinder
{
    private NoteListFragment target;
    /**
     * Kept separately from fragment.layout_add because unbind nulls the fragment field first and
     * still needs the view to remove its listener.
     */
    private View layoutAddView;

    public NoteListFragment_ViewBinding(final NoteListFragment fragment, View view)
    {
        target = fragment;

        // Each required lookup fails with an exception naming the field if the id is missing or
        // has the wrong type, so a layout change shows up at bind time.
        fragment.refresh_layout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
        fragment.recycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recycler'", RecyclerView.class);
        fragment.layout_banner = Utils.findRequiredViewAsType(view, R.id.layout_banner, "field 'layout_banner'", ViewGroup.class);

        // The description names both the field and the method because this one view serves as a
        // field and as a click target.
        View view1 = Utils.findRequiredView(view, R.id.layout_add, "field 'layout_add' and method 'onClickAdd'");
        fragment.layout_add = view1;
        layoutAddView = view1;

        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so one tap calls onClickAdd only once.
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                fragment.onClickAdd(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        NoteListFragment fragment = target;
        // A null target means unbind already ran; a second call throws rather than silently doing
        // nothing.
        if (fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            fragment.refresh_layout = null;
            fragment.recycler = null;
            fragment.layout_banner = null;
            fragment.layout_add = null;

            // Removing the listener drops the anonymous class's reference to the fragment, so the
            // view no longer keeps the fragment reachable.
            layoutAddView.setOnClickListener(null);
            layoutAddView = null;
            return;
        }
    }
}
