/*
 * Wires a BaseModuleHolder to its row view: it stores the up image into mUp and routes clicks on
 * the up, delete and insert views to the holder's upClikc, deleteClikc and insertClick methods.
 * unbind reverses this and may run only once; the views are kept in fields solely so their
 * listeners can be cleared then.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class BaseModuleHolder_ViewBinding implements Unbinder {
    private BaseModuleHolder target;

    private View upView;
    private View deleteView;
    private View insertView;

    public BaseModuleHolder_ViewBinding(final BaseModuleHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.notes_text_up, "field 'mUp' and method 'upClikc'");
        target.mUp = Utils.castView(view, R.id.notes_text_up, "field 'mUp'", ImageView.class);
        upView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so rapid repeated taps do not send a burst of messages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upClikc();
            }
        });
        view = Utils.findRequiredView(source, R.id.notes_text_delete, "method 'deleteClikc'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteClikc();
            }
        });
        view = Utils.findRequiredView(source, R.id.notes_text_insert, "method 'insertClick'");
        insertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.insertClick();
            }
        });
    }

    @Override
    public void unbind() {
        BaseModuleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUp = null;

        upView.setOnClickListener(null);
        upView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        insertView.setOnClickListener(null);
        insertView = null;
    }
}
